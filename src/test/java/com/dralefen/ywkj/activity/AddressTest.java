/*
 * Drives the address screens as a user. GetAddressActivity lists the user's addresses: it returns
 * one when opened with type 1, opens AddAddressActivity on a tap otherwise, and deletes on a long
 * press. AddAddressActivity takes each field from an editor activity started for a result, and the
 * city from Listview2Activity. The helpers pause the form while the other activity runs and resume
 * it after, as on a device. Results are checked on screen and by asking the server through
 * Ui.server with the same token.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.dralefen.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list, and adding or editing an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * type is put in only when given. Null leaves the extra out, and then a row tap opens the
     * editor instead of returning the row.
     */
    private static GetAddressActivity list(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetAddressActivity.class);
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(GetAddressActivity.class, intent).setup().get();
    }

    /** Opens the editor the form asks for, types the text and hands its answer back as the form comes back to the front. */
    private static void edit(ActivityController<AddAddressActivity> controller, int rowId, Class<? extends EditActivity> editor, String typed) {
        AddAddressActivity form = controller.get();
        // The tap must start an activity for a result, which is read next.
        click(form.findViewById(rowId));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // Pauses the form before the editor runs, as when the editor covers it.
        controller.pause();
        assertEquals(editor.getName(), asked.intent.getComponent().getClassName());
        // The editor is built from the very intent the form sent, so it sees the same extras.
        EditActivity e = Robolectric.buildActivity(editor, asked.intent).setup().get();
        ((EditText) e.findViewById(R.id.editText_content)).setText(typed);
        // The right title button saves the text and must finish the editor with its result.
        click(e.findViewById(R.id.textView_titleRight));
        assertTrue(e.isFinishing());
        // Hands the editor's result code and intent to the form, matched to the request the form
        // made.
        shadowOf(form).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // Resuming after the result keeps the Android order: onActivityResult first, then
        // onResume.
        controller.resume();
    }

    /** Picks 浙江省 → 杭州市 in the city picker that the form starts. */
    private static void pickHangzhou(ActivityController<AddAddressActivity> controller) {
        AddAddressActivity form = controller.get();
        click(form.findViewById(R.id.relativeLayout_open_account));
        // The picker is started as a plain activity, not for a result, so the form must pick up
        // the choice on its own, which the check after resume proves.
        Intent city = shadowOf(form).getNextStartedActivity();
        controller.pause();
        Listview2Activity picker = Robolectric.buildActivity(Listview2Activity.class, city).setup().get();
        ListView cities = picker.findViewById(R.id.listView_show);
        // Row 1 of the province list must be 浙江省. Tapping it fills the same ListView with that
        // province's cities, whose row 0 must be 杭州市.
        assertEquals("浙江省", cities.getAdapter().getItem(1));
        shadowOf(cities).performItemClick(1);
        assertEquals("杭州市", cities.getAdapter().getItem(0));
        shadowOf(cities).performItemClick(0);
        // Choosing a city finishes the picker.
        assertTrue(picker.isFinishing());
        controller.resume();
        assertEquals("杭州市", text(form.getWindow().getDecorView(), R.id.textView_open_account_hint));
    }

    /**
     * The latest toast must name the first field that is still missing.
     */
    private static void saveRefused(AddAddressActivity form, String toast) {
        click(form.findViewById(R.id.textView_titleRight));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesArePickedOpenedAndDeleted() throws Exception {
        String token = signIn();
        // type 1 opens the list for picking: a row tap finishes it with RESULT_OK and the row's
        // id.
        GetAddressActivity pick = list("1");
        RecyclerView rows = pick.findViewById(R.id.recyclerView_show);
        // A new user's seed data has one address, with id 1.
        waitFor(() -> rows(rows) == 1);
        assertEquals("王小明", text(row(rows, 0), R.id.textView_bank_card_account));
        // The second line joins the mobile and the address with " | ".
        assertEquals("13800138000 | 天河区天河路 100 号", text(row(rows, 0), R.id.textView_bank_card_num));
        click(row(rows, 0).findViewById(R.id.relativeLayout_bank_card));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("1", shadowOf(pick).getResultIntent().getStringExtra("id"));

        GetAddressActivity a = list(null);
        RecyclerView all = a.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(all) == 1);
        click(row(all, 0).findViewById(R.id.relativeLayout_bank_card));
        // Without type, a row tap opens the form with type 1 and the row's id, and the title
        // button opens the form for a new address.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        assertEquals("1", edit.getStringExtra("id"));
        click(a.findViewById(R.id.textView_titleRight));
        assertEquals(AddAddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A long press asks to confirm, and the positive button deletes. Once the list is empty
        // the no-data frame shows, and the server's first page is empty too.
        row(all, 0).findViewById(R.id.relativeLayout_bank_card).performLongClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> a.findViewById(R.id.frameLayout_position_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, server(token, "/api/v1/address?page=1").getJSONArray("data").length());
    }

    @Test
    public void aRefusedDeleteHidesTheSpinnerAndAnEmptyPageEmptiesTheList() throws Exception {
        String token = signIn();
        GetAddressActivity a = list(null);
        RecyclerView all = a.findViewById(R.id.recyclerView_show);
        waitFor(() -> rows(all) == 1);
        // Deletes the address on the server first, so the screen's own delete of the same row is
        // refused.
        assertEquals("1", server(token, "/api/v1/address/delete", "id", "1").getString("code"));
        row(all, 0).findViewById(R.id.relativeLayout_bank_card).performLongClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After the refusal the loading frame must hide again, and the row is kept.
        waitFor(() -> a.findViewById(R.id.frameLayout_anim).getVisibility() == View.GONE);
        assertEquals(1, rows(all));

        // Dragging down 600 px on the refresh view loads page 1 again, and the empty answer must
        // clear the list and show no-data.
        drag(a.findViewById(R.id.xrefreshview), 600);
        waitFor(() -> rows(all) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frameLayout_position_nodata).getVisibility());
    }

    @Test
    public void anAddressIsAddedThroughTheEditorsAndTheCityPicker() throws Exception {
        String token = signIn();
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class).setup();
        AddAddressActivity form = controller.get();
        // Saving is refused field by field in this order: name, mobile, city, address. Each edit
        // moves the refusal on to the next field.
        saveRefused(form, "请填写收货人姓名");
        // Name and mobile are typed in EditSActivity, the detailed address in EditActivity.
        edit(controller, R.id.relativeLayout_account, EditSActivity.class, "李雷");
        saveRefused(form, "请填写收货人手机");
        edit(controller, R.id.relativeLayout_bank_name, EditSActivity.class, "13912345678");
        saveRefused(form, "请选择收货城市");

        pickHangzhou(controller);
        saveRefused(form, "请填写详细收货地址");
        edit(controller, R.id.relativeLayout_bank_num, EditActivity.class, "西湖区文三路 1 号");
        // With all four filled, saving finishes the form and starts GetAddressActivity.
        click(form.findViewById(R.id.textView_titleRight));
        waitFor(form::isFinishing);
        assertEquals(GetAddressActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The new address is the second entry on page 1, after the seed address.
        JSONObject added = server(token, "/api/v1/address?page=1").getJSONArray("data").getJSONObject(1);
        assertEquals("李雷", added.getString("name"));
        assertEquals("13912345678", added.getString("mobile"));
        // area holds the code the picker stored for 杭州市.
        assertEquals("330100", added.getString("area"));
        assertEquals("西湖区文三路 1 号", added.getString("address"));
    }

    @Test
    public void editModeLoadsTheSavedAddressAndUpdatesItKeepingItsCity() throws Exception {
        String token = signIn();
        // Picks 杭州市 in a separate form first. The edit form must not take that earlier choice over
        // the city it loads.
        pickHangzhou(Robolectric.buildActivity(AddAddressActivity.class).setup());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("type", "1").putExtra("id", "1");
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class, intent).setup();
        AddAddressActivity form = controller.get();
        View screen = form.getWindow().getDecorView();
        // Edit mode, type 1 with id 1, loads the saved address into the four hint views.
        waitFor(() -> "王小明".equals(text(screen, R.id.textView_account_hint)));
        assertEquals("13800138000", text(screen, R.id.textView_bank_name_hint));
        assertEquals("广州市", text(screen, R.id.textView_open_account_hint));
        assertEquals("天河区天河路 100 号", text(screen, R.id.textView_bank_num_hint));

        edit(controller, R.id.relativeLayout_bank_num, EditActivity.class, "天河区天河路 200 号");
        // Editing only the address must keep 广州市.
        assertEquals("广州市", text(screen, R.id.textView_open_account_hint));
        click(form.findViewById(R.id.textView_titleRight));
        waitFor(form::isFinishing);
        // address/edit with an id returns the saved row. The address is new, the area is still the
        // 广州市 code, and no second address was created.
        JSONObject saved = server(token, "/api/v1/address/edit", "id", "1").getJSONObject("data");
        assertEquals("天河区天河路 200 号", saved.getString("address"));
        assertEquals("440100", saved.getString("area"));
        assertEquals(1, server(token, "/api/v1/address?page=1").getJSONArray("data").length());
    }
}
