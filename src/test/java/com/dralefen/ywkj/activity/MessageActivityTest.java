/*
 * Checks that MessageActivity shows its push_title and push_content extras in title_tv and
 * content_tv, and that tapping back_iv finishes it. No sign-in or server data is involved; the
 * intent alone supplies both texts.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.click;
import static com.dralefen.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.dralefen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Test
    public void showsThePushedMessageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("push_title", "面试通知").putExtra("push_content", "明天上午九点到公司面试");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("面试通知", text(a.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("明天上午九点到公司面试", text(a.getWindow().getDecorView(), R.id.content_tv));
        click(a.findViewById(R.id.back_iv));
        assertTrue(a.isFinishing());
    }
}
