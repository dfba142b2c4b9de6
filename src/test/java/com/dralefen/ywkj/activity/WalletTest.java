/*
 * Tests the wallet screen, its detail list, the withdrawal records, bank cards and a withdrawal
 * application against the server. The starting balance is 128.50, of which 20.00 cannot be
 * withdrawn. started reads the class of the next activity a screen launched and takes it off the
 * shadow's queue. Withdrawals are also made directly on the server, so the screens can be seen to
 * pick up the changed balance.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.dralefen.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet, its withdrawals, bank cards and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void walletShowsBalanceAndIncomesAndOpensDetailAndWithdrawals() throws Exception {
        String token = signIn();
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(list) == 3);
        // The balance shows with a ¥ prefix and two decimals. The plain amount is also stored
        // under "money" in the "data" shared preferences.
        assertEquals("¥ 128.50", text(a.getWindow().getDecorView(), R.id.textView_money));
        assertEquals("(含不可提现余额 ¥ 20.00)", text(a.getWindow().getDecorView(), R.id.textView_non_present_money));
        assertEquals("128.50", a.getSharedPreferences("data", 0).getString("money", ""));
        assertEquals("兼职收入", text(row(list, 0), R.id.textView_name));
        assertEquals("48.50", text(row(list, 0), R.id.textView_money));

        // a pull down reloads the balance and page 1 in place
        server(token, "/api/v1/personal/withdraw", "money", "10");
        // The server-side withdrawal is what the drag must reveal: 128.50 - 10 = 118.50. The
        // income list stays at three rows, because the withdrawal shows only in the detail list.
        drag(a.findViewById(R.id.xrefreshview), 600);
        waitFor(() -> "¥ 118.50".equals(text(a.getWindow().getDecorView(), R.id.textView_money)));
        assertEquals(3, rows(list));

        click(a.findViewById(R.id.textView_titleRight));
        assertEquals(WalletDetailActivity.class.getName(), started(a));
        // The detail lists every entry newest first, so the 10.00 withdrawal is row 0 of five.
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        RecyclerView all = detail.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(all) == 5);
        assertEquals("提现", text(row(all, 0), R.id.textView_name));
        assertEquals("-10.00", text(row(all, 0), R.id.textView_money));

        click(a.findViewById(R.id.button_withdrawals));
        assertEquals(WithdrawalsActivity.class.getName(), started(a));
    }

    @Test
    public void withdrawalsListCardsAndAcceptOnlyAnAmountWithinTheBalance() throws Exception {
        String token = signIn();
        WithdrawalsActivity a = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_show);
        // Before any withdrawal in this test, the records hold one 50.00 entry.
        waitFor(() -> rows(list) == 1);
        assertEquals("-50.00", text(row(list, 0), R.id.textView_money));

        click(a.findViewById(R.id.textView_titleRight));
        assertEquals(BankCardActivity.class.getName(), started(a));
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        RecyclerView cardList = cards.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(cardList) == 1);
        assertEquals("6222020200112233445", text(row(cardList, 0), R.id.textView_bank_card_num));

        click(a.findViewById(R.id.textView_titleRight2));
        assertEquals(WithdrawApplyActivity.class.getName(), started(a));
        WithdrawApplyActivity apply = Robolectric.buildActivity(WithdrawApplyActivity.class).setup().get();
        EditText money = apply.findViewById(R.id.editText_money);
        money.setText("200");
        // Asking for 200, more than the balance, is refused. The expected message comes from
        // repeating the request on the server, which is refused too; the later result of 98.50
        // shows that neither refusal changed the balance.
        click(apply.findViewById(R.id.button_submit));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String refusal = server(token, "/api/v1/personal/withdraw", "money", "200").getString("msg");
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        money.setText("30");
        click(apply.findViewById(R.id.button_submit));
        // A withdrawal of 30 succeeds and finishes the form, and the wallet log then reports
        // 128.50 - 30 = 98.50.
        waitFor(apply::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        JSONObject wallet = server(token, "/api/v1/personal/wallet/log?page=1", "type", "2");
        assertEquals("98.50", wallet.getString("money"));

        // the records screen is started anew and lists the new entry without a pull
        Intent back = shadowOf(apply).getNextStartedActivity();
        // The form starts the records screen again with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        // Building the screen from that intent shows the new -30.00 entry at the top.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        WithdrawalsActivity again = Robolectric.buildActivity(WithdrawalsActivity.class, back).setup().get();
        RecyclerView records = again.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(records) == 2);
        assertEquals("-30.00", text(row(records, 0), R.id.textView_money));
    }
}
