/*
 * Checks UserPickRecordActivity's pick list: paging, releasing a person, a refused release, the
 * empty view, and dialing behind the CALL_PHONE permission. The server starts with eleven picks,
 * uids 101 to 111 in that order, ten per page. A release removes a pick by uid. Several tests
 * change the server first through server(token, ...) and then check how the screen copes.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dralefen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Pick records. */
@RunWith(RobolectricTestRunner.class)
public class UserPickRecordTest {

    @Test
    public void listsLoadsMoreAndReleases() throws Exception {
        String token = signIn();
        UserPickRecordActivity a = Robolectric.buildActivity(UserPickRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_pick_record_rv);
        waitFor(() -> rows(list) == 10);
        assertEquals("张伟", text(row(list, 0), R.id.user_name_tv));
        assertEquals("13800138001", text(row(list, 0), R.id.user_mobile_tv));
        // The pull up loads the second page, which holds the single remaining pick.
        pullUp(a.findViewById(R.id.refresh_layout), list);
        waitFor(() -> rows(list) == 11);

        // Releasing row 0 (uid 101) removes it, so 王芳 moves up and the server's first uid is now
        // 102.
        click(row(list, 0).findViewById(R.id.release_tv));
        waitFor(() -> rows(list) == 10);
        assertEquals("王芳", text(row(list, 0), R.id.user_name_tv));
        assertEquals(102, server(token, "/api/v1/user/pick_list?page=1").getJSONArray("data").getJSONObject(0).getInt("uid"));
    }

    @Test
    public void aRefusedReleaseClosesTheDialogAndKeepsTheRow() throws Exception {
        String token = signIn();
        UserPickRecordActivity a = Robolectric.buildActivity(UserPickRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_pick_record_rv);
        waitFor(() -> rows(list) == 10);
        // Releasing uid 101 on the server first makes the screen's own release a refused repeat,
        // so the row must stay.
        assertEquals("1", server(token, "/api/v1/user/release", "uid", "101").getString("code"));
        // the tap shows the dialog (null before it); the refusal may already have closed it
        click(row(list, 0).findViewById(R.id.release_tv));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张伟", text(row(list, 0), R.id.user_name_tv));
    }

    @Test
    public void releasingTheLastShowsTheEmptyView() throws Exception {
        String token = signIn();
        // Releasing uids 102 to 111 on the server leaves only uid 101. Releasing that one from the
        // screen empties the list and shows empty_layout.
        for (int uid = 102; uid <= 111; uid++) server(token, "/api/v1/user/release", "uid", "" + uid);
        UserPickRecordActivity a = Robolectric.buildActivity(UserPickRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_pick_record_rv);
        waitFor(() -> rows(list) == 1);
        click(row(list, 0).findViewById(R.id.release_tv));
        waitFor(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, server(token, "/api/v1/user/pick_list?page=1").getJSONArray("data").length());
    }

    @Test
    public void thePhoneIconDialsOnlyWithPermission() {
        signIn();
        UserPickRecordActivity a = Robolectric.buildActivity(UserPickRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_pick_record_rv);
        waitFor(() -> rows(list) == 10);

        // With CALL_PHONE denied, the tap requests it. Answering with a denial must give a toast,
        // and the loop checks that no intent started by then is a dial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(row(list, 1).findViewById(R.id.phone_iv));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        waitForToast("拨打失败,请打开权限");
        for (Intent started; (started = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_DIAL, started.getAction());
        }

        // Once the permission is granted, the same tap dials at once with ACTION_DIAL and row 1's
        // mobile as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row(list, 1).findViewById(R.id.phone_iv));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138002", dial.getDataString());
    }
}
