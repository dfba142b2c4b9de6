/*
 * Checks the company album, the photo record list and photo upload, each opened with an id extra,
 * against the server's seed data. Album 1 has four photos in a grid and a hidden pager that a tap
 * opens at that photo; album 2 has none. The upload test plays the camera by writing a server
 * image to the file the capture intent names. It then checks the new record and the stored bytes
 * on the server.
 */
package com.dralefen.ywkj.activity;

import static com.dralefen.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.dralefen.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The company album, photo records and uploading a photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest {

    /**
     * Builds the screen with only the id extra and runs it to resumed.
     */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theAlbumShowsPhotosInAGridAndAPager() {
        signIn();
        AlbumActivity a = open(AlbumActivity.class, "1");
        RecyclerView grid = a.findViewById(R.id.recyclerView_show);
        // Company 1 has four album photos.
        waitFor(() -> rows(grid) == 4);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(View.GONE, pager.getVisibility());
        // Tapping the third cell shows the pager at the same index, 2.
        click(row(grid, 2));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getCurrentItem());

        // The title button opens a sheet whose first choice is 拍照, and it hides the pager.
        click(a.findViewById(R.id.textView_titleRight));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sheet.isShowing());
        assertEquals("拍照", sheet.getListView().getAdapter().getItem(0));
        assertEquals(View.GONE, pager.getVisibility());
        sheet.dismiss();

        click(row(grid, 0));
        // Back first closes an open pager and keeps the screen; only a second back finishes it.
        a.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCompanyWithoutPhotosShowsNoData() {
        signIn();
        AlbumActivity a = open(AlbumActivity.class, "2");
        waitFor(() -> a.findViewById(R.id.frameLayout_position_nodata).getVisibility() == View.VISIBLE);
        // With no photos the no-data frame shows and the grid stays empty.
        assertEquals(0, rows(a.findViewById(R.id.recyclerView_show)));
    }

    @Test
    public void photoRecordsShowImageDateStatusAndIncome() {
        signIn();
        UploadHistoryActivity a = open(UploadHistoryActivity.class, "1");
        RecyclerView list = a.findViewById(R.id.recyclerView_show);
        // Three records: row 1 has passed and shows its income with two decimals and its points,
        // and row 0 is still in review.
        waitFor(() -> rows(list) == 3);
        View passed = row(list, 1);
        assertEquals("已通过", text(passed, R.id.textView_status));
        assertEquals("收入 : ¥15.00 / 积分 : 8", text(passed, R.id.textView_content));
        assertEquals("2024-05-06 12:00:00", text(passed, R.id.textView_date));
        assertEquals("审核中", text(row(list, 0), R.id.textView_status));
        // Waits for the picture in row 0, as images arrive after the list.
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.imageView_pic)).getDrawable() != null);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndListed() throws Exception {
        String token = signIn();
        UploadPhotoActivity a = open(UploadPhotoActivity.class, "1");
        // Submitting without a photo is refused with a toast.
        click(a.findViewById(R.id.button_to_cer));
        assertEquals("请上传照片之后再提交", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.relativeLayout_idPhoto_face));
        // Item 0 of the sheet is the camera, which must be started for a result with
        // ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its picture where it was told to
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A server picture is copied in so that the upload sends real PNG bytes.
        try (InputStream in = new URL("http://www.app.example/upload/album_1.png").openStream();
             FileOutputStream out = new FileOutputStream(photo)) {
            in.transferTo(out);
        }
        // RESULT_OK with no data intent, as a camera that wrote to EXTRA_OUTPUT gives. The frame
        // over the photo slot must then hide.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, a.findViewById(R.id.frameLayout_idPhoto_face).getVisibility());

        click(a.findViewById(R.id.button_to_cer));
        waitFor(a::isFinishing);
        // After the upload the first page holds four records, and the new one is first with status
        // 1.
        JSONArray records = server(token, "/api/v1/part_sign_process/snapshot_list?page=1", "id", "1").getJSONArray("data");
        assertEquals(4, records.length());
        assertEquals("1", records.getJSONObject(0).getString("status"));
        String name = records.getJSONObject(0).getString("snapshot");
        // The stored file must be the same size as the photo taken.
        try (InputStream in = new URL("http://www.app.example/upload/" + name).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
        // A fresh record list must show the four rows.
        UploadHistoryActivity history = open(UploadHistoryActivity.class, "1");
        waitFor(() -> rows(history.findViewById(R.id.recyclerView_show)) == 4);
    }
}
