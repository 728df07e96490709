/*
 * Robolectric tests of the feedback screen, run with the main looper paused so that posted work
 * runs only when a test idles it. Each test gets a fresh BackendServer from startBackend and loses
 * it in stopBackend. One test opens the screen from the settings row. One sends text with a crash
 * log and then reads back what the server stored. The last sends with the server down. Both
 * sending tests poll through waitUntilShown until either the success or the failure view appears,
 * and then check which one did.
 */
package com.vivo.remotecontrol.ui.account.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.set.SetActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.backend.BackendServer;

/**
 * Job 17: sending feedback packs the logs, uploads the archive to the backend and then submits the
 * text; the screen ends on its success view, or on its failure view when the backend is away.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Job 14: the feedback row of the settings, which the account tab opens, brings up this screen. */
    @Test
    public void theSettingsFeedbackRowOpensFeedback() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // SetActivity may post work during setup, so idling the looper runs that work first.
        // Clearing the started-activity queue afterwards means the intent read below can only come
        // from the click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        set.findViewById(R.id.set_help_feedback1_cl).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sendingUploadsTheLogsThenTheTextAndShowsSuccess() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Before anything is sent, the progress layout is hidden.
        assertEquals(View.GONE, feedback.progressLayout.getVisibility());
        // The log goes into a crash folder under the app's external files dir before sending, so
        // the archive can later be checked for the entry crash/crash-1.log.
        File crashes = new File(feedback.getExternalFilesDir(null), "crash");
        crashes.mkdirs();
        Files.write(new File(crashes, "crash-1.log").toPath(), "boom".getBytes());
        feedback.problem_detail_et.setText("The mouse stops after a minute");
        // The click switches views at once: the log layout hides and the uploading layout shows
        // with no looper idling. The outcome arrives later.
        feedback.bt_send.performClick();
        assertEquals(View.GONE, feedback.logLayout.getVisibility());
        assertEquals(View.VISIBLE, feedback.uploadingLayout.getVisibility());

        // The upload and the submit report back through posted work, so the test polls rather than
        // asserting straight away.
        waitUntilShown(feedback.successLayout, feedback.failLayout);
        assertEquals(View.VISIBLE, feedback.successLayout.getVisibility());
        assertEquals(View.GONE, feedback.failLayout.getVisibility());
        assertEquals(View.GONE, feedback.uploadingLayout.getVisibility());

        // the backend holds the text, and the packed logs under the name its URL gives
        assertEquals(1, BackendServer.feedbacks().size());
        JsonObject record = BackendServer.feedbacks().get(0);
        assertEquals("The mouse stops after a minute", record.get("content").getAsString());
        // The archive's name on the server is the last path segment of logUrl. For example, a URL
        // ending in /abc.zip looks up abc.zip.
        String logUrl = record.get("logUrl").getAsString();
        byte[] archive = BackendServer.feedbackLog(logUrl.substring(logUrl.lastIndexOf('/') + 1));
        List<String> packed = new ArrayList<>();
        // Only entry names are collected. The loop ends when getNextEntry returns null at the end
        // of the archive.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                packed.add(entry.getName());
            }
        }
        // containsAll allows extra entries. The collected list is the failure message, so a miss
        // shows what was actually packed.
        assertTrue(packed.toString(), packed.containsAll(List.of("device.txt", "crash/crash-1.log")));
    }

    @Test
    public void anUnreachableBackendShowsTheFailure() throws Exception {
        // The server started in startBackend is stopped, and the backend URL property is set to a
        // loopback address before the activity is built, so the send has no server to reach.
        BackendServer.stop();
        System.setProperty("remotecontrol.backend.url", "http://127.0.0.1:9/");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.problem_detail_et.setText("No sound");
        feedback.bt_send.performClick();

        waitUntilShown(feedback.successLayout, feedback.failLayout);
        assertEquals(View.VISIBLE, feedback.failLayout.getVisibility());
        assertEquals(View.GONE, feedback.successLayout.getVisibility());
    }

    /**
     * Polls for up to 20000 ms. Each round idles the main looper and sleeps 50 ms, so results
     * posted from worker threads get run. It keeps going while neither view is visible. On timeout
     * it returns without failing, which leaves the caller's asserts to report the problem.
     */
    private static void waitUntilShown(View one, View other) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && one.getVisibility() != View.VISIBLE && other.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything posted after the loop's final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
