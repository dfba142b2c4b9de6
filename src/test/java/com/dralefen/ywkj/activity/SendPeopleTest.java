/*
 * Exercises adding people to send in AddSendActivity and the paged list in
 * SendPeopleRecordActivity, checking both the screens and the server's send_list. The server
 * starts with twelve people, ids 1 to 12, ten per page, newest first. Tests therefore expect 10
 * rows, then 12 after a pull up. sendList reads page 1 and fill types into one form row. One test
 * also shows that a save on AddSendActivity makes an already-open record list reload.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.dralefen.R;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding people to send, and the list of sent people. */
@RunWith(RobolectricTestRunner.class)
public class SendPeopleTest {

    /**
     * Returns the data array of page 1. Index 0 is the most recently added person, which is why
     * the tests read its id or name after each save or delete.
     */
    private static JSONArray sendList(String token) throws Exception {
        return server(token, "/api/v1/user/send_list?page=1").getJSONArray("data");
    }

    /**
     * Fills only the name and identity fields, leaving the row's sex as already chosen.
     */
    private static void fill(View row, String name, String identity) {
        ((EditText) row.findViewById(R.id.edit_name)).setText(name);
        ((EditText) row.findViewById(R.id.identity_edit)).setText(identity);
    }

    @Test
    public void addsPeopleThenTheListReloads() throws Exception {
        String token = signIn();
        SendPeopleRecordActivity records = Robolectric.buildActivity(SendPeopleRecordActivity.class).setup().get();
        RecyclerView recordList = records.findViewById(R.id.user_send_record_rv);
        // The record list is opened first and left running, so that the later save can be seen to
        // refresh it.
        waitFor(() -> rows(recordList) == 10);

        AddSendActivity a = Robolectric.buildActivity(AddSendActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.add_people_rv);
        // The form starts with one blank row. Each add_tv tap appends a row and delete_tv removes
        // its own row, so 1 + 2 - 1 = 2.
        assertEquals(1, rows(list));
        click(a.findViewById(R.id.add_tv));
        click(a.findViewById(R.id.add_tv));
        waitFor(() -> rows(list) == 3);
        click(row(list, 2).findViewById(R.id.delete_tv));
        waitFor(() -> rows(list) == 2);

        click(row(list, 1).findViewById(R.id.layout_sex));
        // The sex picker is a single-choice dialog. Picking item 1 sets 女 on row 1, while row 0
        // keeps the default 男.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "女".equals(text(row(list, 1), R.id.sex_tv)));
        assertEquals("男", text(row(list, 0), R.id.sex_tv));

        fill(row(list, 0), "赵六", "110101199001011234");
        // Saving while row 1 is still empty is refused on the client. A toast appears, the tip
        // shows only on the incomplete row, the screen stays open, and the server's newest id is
        // still 12, so nothing was sent.
        click(a.findViewById(R.id.save_tv));
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tip_tv).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tip_tv).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals(12, sendList(token).getJSONObject(0).getInt("id"));

        fill(row(list, 1), "钱七", "110101199202022345");
        click(a.findViewById(R.id.save_tv));
        // With both rows complete the save finishes the screen. The server lists the second row
        // first, storing sex as 2 for 女 and 1 for 男.
        waitFor(a::isFinishing);
        JSONArray sent = sendList(token);
        assertEquals("钱七", sent.getJSONObject(0).getString("name"));
        assertEquals(2, sent.getJSONObject(0).getInt("sex"));
        assertEquals("赵六", sent.getJSONObject(1).getString("name"));
        assertEquals(1, sent.getJSONObject(1).getInt("sex"));
        // EventBus tag 1 made the open list reload from page 1
        waitFor(() -> rows(recordList) == 10 && "钱七".equals(text(row(recordList, 0), R.id.name_tv)));
    }

    @Test
    public void listPagesExpandsDeletesAndAdds() throws Exception {
        String token = signIn();
        SendPeopleRecordActivity a = Robolectric.buildActivity(SendPeopleRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_send_record_rv);
        View refresh = a.findViewById(R.id.refresh_layout);
        waitFor(() -> rows(list) == 10);
        // The first pull up loads page 2, giving 10 + 2 = 12 rows. The second finds no more and
        // only shows a toast, so the count stays 12.
        pullUp(refresh, list);
        waitFor(() -> rows(list) == 12);
        pullUp(refresh, list);
        waitForToast("没有更多了~");
        assertEquals(12, rows(list));

        // id 12 (first) has no rules; id 11 (second) has: its arrow folds and expands the details
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layout_expand_contain_arrow).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_expand_contain_arrow).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.layout_expand).getVisibility());
        // expand_iv toggles layout_expand open and shut. The rules text is read while the details
        // are open.
        click(row(list, 1).findViewById(R.id.expand_iv));
        waitFor(() -> row(list, 1).findViewById(R.id.layout_expand).getVisibility() == View.VISIBLE);
        assertEquals("日结", text(row(list, 1), R.id.rules_tv));
        click(row(list, 1).findViewById(R.id.expand_iv));
        waitFor(() -> row(list, 1).findViewById(R.id.layout_expand).getVisibility() == View.GONE);

        // Deleting row 0 (id 12) removes it from both the list and the server, so 何伟, id 11, moves
        // to the top.
        click(row(list, 0).findViewById(R.id.delete_tv));
        waitFor(() -> rows(list) == 11);
        assertEquals("何伟", text(row(list, 0), R.id.name_tv));
        assertEquals(11, sendList(token).getJSONObject(0).getInt("id"));

        click(a.findViewById(R.id.add_tv));
        assertEquals(AddSendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsAreShownAndChangeNothing() throws Exception {
        // Saving without signing in is refused by the server with 请先登录. The form stays open and
        // the last dialog shown is no longer showing.
        AddSendActivity form = Robolectric.buildActivity(AddSendActivity.class).setup().get();
        fill(row(form.findViewById(R.id.add_people_rv), 0), "赵六", "110101199001011234");
        click(form.findViewById(R.id.save_tv));
        waitForToast("请先登录");
        assertFalse(form.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String token = signIn();
        SendPeopleRecordActivity a = Robolectric.buildActivity(SendPeopleRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_send_record_rv);
        waitFor(() -> rows(list) == 10);
        // Deleting id 12 on the server first turns the screen's own delete of row 0 into a repeat
        // that is refused. The refusal text is fetched by repeating the request once more, and the
        // list keeps its 10 rows.
        assertEquals("1", server(token, "/api/v1/user/delete_send", "id", "12").getString("code"));
        click(row(list, 0).findViewById(R.id.delete_tv));
        waitForToast(server(token, "/api/v1/user/delete_send", "id", "12").getString("msg"));
        assertEquals(10, rows(list));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        String token = signIn();
        // Deleting all twelve people leaves page 1 empty. The screen must then show empty_layout
        // and hide refresh_layout.
        for (int id = 1; id <= 12; id++) assertEquals("1", server(token, "/api/v1/user/delete_send", "id", "" + id).getString("code"));
        SendPeopleRecordActivity a = Robolectric.buildActivity(SendPeopleRecordActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.refresh_layout).getVisibility());
    }
}
