/*
 * Drives the credit mall screens under Robolectric. It also queries the server directly through
 * server(token, path, ...), so on-screen results can be checked against server state. The tests
 * cover the goods list with the user's credit, one good's detail and its exchange, a refused
 * exchange, and the exchange records. Each test signs in first to get a token. openGood and
 * exchange are shared steps: the first waits for the loading overlay to hide, the second walks the
 * address-pick round trip and then confirms. Assertions compare screen text with the server's
 * starting data and then check stock and credit on the server.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.dralefen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The credit goods, exchanging one, and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class CreditMallTest {

    /**
     * Starts the goods detail screen with the id as the "id" string extra. It returns the screen
     * only once frameLayout_anim is GONE, which the tests take as the load having finished;
     * reading fields earlier would see unfilled views.
     */
    private static GoodsActivity openGood(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("id", id);
        GoodsActivity a = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.frameLayout_anim).getVisibility() == View.GONE);
        return a;
    }

    /** Exchange: the address screen it asks for opens, an address is tapped and handed back, the confirm is taken. */
    private static void exchange(GoodsActivity a) {
        click(a.findViewById(R.id.textView_exchange));
        // The exchange tap must have started an activity for result. Taking that request both
        // checks its target and keeps the intent that receiveResult needs later.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GetAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The address screen is built from the very intent GoodsActivity sent, so it sees the same
        // extras. The test expects exactly one address row.
        GetAddressActivity pick = Robolectric.buildActivity(GetAddressActivity.class, asked.intent).setup().get();
        RecyclerView addresses = pick.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(addresses) == 1);
        click(row(addresses, 0).findViewById(R.id.relativeLayout_bank_card));
        // Tapping the row must finish the picker. The test then hands the picker's result code and
        // intent back to GoodsActivity itself, through receiveResult.
        assertTrue(pick.isFinishing());
        shadowOf(a).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The returned address brings up a confirm dialog, and its positive button sends the
        // exchange. Callers therefore wait for the outcome afterwards.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void goodsAreListedAndOpen() {
        signIn();
        CreditActivity a = Robolectric.buildActivity(CreditActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_show);
        // Five goods and a credit of 1000 are the server's starting data. Row 0 is the same good
        // that openGood("1") shows: 200 credit, stock 10.
        waitFor(() -> rows(list) == 5);
        assertEquals("1000", ((android.widget.TextView) a.findViewById(R.id.textView_credit)).getText().toString());
        View first = row(list, 0);
        assertEquals("保温杯", text(first, R.id.textView_name));
        assertEquals("200", text(first, R.id.textView_credit));
        assertEquals("库存 : 10", text(first, R.id.textView_stock));
        // The picture arrives separately from the text, so it gets its own wait instead of being
        // checked as soon as the rows appear.
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.imageView_pic)).getDrawable() != null);

        // Tapping a row's relativeLayout_credit starts GoodsActivity with that good's id as a
        // string extra, here "2" for the second row.
        click(row(list, 1).findViewById(R.id.relativeLayout_credit));
        Intent good = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("2", good.getStringExtra("id"));
        click(a.findViewById(R.id.textView_titleRight));
        assertEquals(ExchangeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangingAGoodLowersStockAndCredit() throws Exception {
        String token = signIn();
        GoodsActivity a = openGood("1");
        View screen = a.getWindow().getDecorView();
        assertEquals("保温杯", text(screen, R.id.textView_name));
        assertEquals("200", text(screen, R.id.textView_credit));
        assertEquals("库存 : 10", text(screen, R.id.textView_stock));
        assertFalse(text(screen, R.id.textView_introduce).isEmpty());

        // On success the detail screen finishes and starts CreditActivity. The server then reports
        // stock 10 - 1 = 9 and credit 1000 - 200 = 800.
        exchange(a);
        waitFor(a::isFinishing);
        assertEquals(CreditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9, server(token, "/api/v1/product/show", "id", "1").getJSONObject("data").getInt("stock"));
        assertEquals(800, server(token, "/api/v1/product?page=1").getInt("credit_integral"));
    }

    @Test
    public void anExchangeOutOfStockShowsTheServersReason() throws Exception {
        String token = signIn();
        // Good 3 is one the server refuses to exchange.
        GoodsActivity a = openGood("3");
        exchange(a);
        // Both conditions are needed so that the toast read below is the refusal, shown after
        // loading ended.
        waitFor(() -> a.findViewById(R.id.frameLayout_anim).getVisibility() == View.GONE && ShadowToast.getTextOfLatestToast() != null);
        // The expected text comes from repeating the same request on the server, so the refusal
        // message is not hard-coded. The credit still being 1000 afterwards shows that neither
        // attempt charged it.
        assertEquals(server(token, "/api/v1/product/create", "id", "3", "address_id", "1").getString("msg"), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(1000, server(token, "/api/v1/product?page=1").getInt("credit_integral"));
    }

    @Test
    public void exchangeRecordsShowAddressCityAndStatus() throws Exception {
        String token = signIn();
        // Creating an exchange of good 2 at address 1 directly on the server adds a record. The
        // list then holds it plus one existing record, with the new one first.
        server(token, "/api/v1/product/create", "id", "2", "address_id", "1");
        ExchangeActivity a = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(list) == 2);
        View made = row(list, 0);
        assertEquals("蓝牙耳机", text(made, R.id.textView_goods));
        // Good 2 costs 800 credit, which the row prints after its label; the pending record has no
        // courier number yet.
        assertEquals("兑换积分 : 800", text(made, R.id.textView_price));
        assertEquals("城市 : 广州市", text(made, R.id.textView_city));
        assertEquals("详细地址 : 天河区天河路 100 号", text(made, R.id.textView_address));
        assertEquals("待发货", text(made, R.id.textView_status));
        View done = row(list, 1);
        assertEquals("已完成", text(done, R.id.textView_status));
        assertEquals("物流单号 : SF1234567890", text(done, R.id.textView_number));
        // The status badge's GradientDrawable color tells the states apart. The completed row's
        // color must have more green than red and must differ from the pending row's.
        int green = ((GradientDrawable) done.findViewById(R.id.textView_status).getBackground()).getColor().getDefaultColor();
        int gray = ((GradientDrawable) row(list, 0).findViewById(R.id.textView_status).getBackground()).getColor().getDefaultColor();
        assertTrue(Color.green(green) > Color.red(green));
        assertNotEquals(green, gray);
    }
}
