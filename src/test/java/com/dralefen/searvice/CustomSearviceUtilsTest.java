/*
 * Checks CustomSearviceUtils.submitResume by the answers a user sees. Without a sign-in it starts
 * WXEntryActivity. When signed in without a stored resume_id, it toasts that no resume exists.
 * With resume_id 5, the first send to job 7 succeeds and the second is refused as already sent.
 */
package com.dralefen.searvice;

import static com.dralefen.Ui.signIn;
import static com.dralefen.Ui.waitFor;
import static com.dralefen.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.dralefen.wxapi.WXEntryActivity;
import com.dralefen.ywkj.activity.MessageActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sending a resume to a job. */
@RunWith(RobolectricTestRunner.class)
public class CustomSearviceUtilsTest {
    @Test
    public void signsInFirstNeedsAResumeAndSendsOnce() {
        Activity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        CustomSearviceUtils.submitResume(screen, "7");
        assertEquals(WXEntryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        signIn();
        CustomSearviceUtils.submitResume(screen, "7");
        waitForToast("您还没有创建简历");

        // The resume id goes into the "data" preferences under resume_id, the place this test
        // expects submitResume to read it from.
        screen.getSharedPreferences("data", 0).edit().putString("resume_id", "5").commit();
        CustomSearviceUtils.submitResume(screen, "7");
        waitForToast("投递成功");
        // The same job a second time must be refused by the server, not sent again.
        CustomSearviceUtils.submitResume(screen, "7");
        waitForToast("您已投递过该职位");
        // each answer is shown from the main thread, so no network thread stays behind in the callback
        String callback = CustomSearviceUtils.class.getName() + "$";
        // Polls until no thread's stack holds a frame of a CustomSearviceUtils nested or anonymous
        // class (names with $). The test fails on timeout if a network thread stays inside a
        // callback.
        waitFor(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(callback))));
    }
}
