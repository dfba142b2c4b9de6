package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.dralefen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet, mall, address and album list screens when the server refuses the user (no or an expired token).
 */
@RunWith(RobolectricTestRunner.class)
public class SignedOutTest {

    @Test
    public void aRefusedListHidesItsSpinnerAndAPullUpAsksForNothing() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WalletActivity.class, WithdrawalsActivity.class,
                CreditActivity.class, ExchangeActivity.class, GetAddressActivity.class, UploadHistoryActivity.class, AlbumActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "1");
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            waitForToast("请先登录");
            waitFor(() -> a.findViewById(R.id.frameLayout_anim).getVisibility() == View.GONE);
            // with nothing parsed yet, a pull up must not reach for a next page
            drag(a.findViewById(R.id.xrefreshview), -600);
        }
    }
}
