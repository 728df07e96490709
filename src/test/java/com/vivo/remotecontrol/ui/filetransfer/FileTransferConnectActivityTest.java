/*
 * Two tests of the file-transfer entry screen, each run on a fresh ComputerFiles session whose
 * shared folder is a temporary folder. The first connects, waits until the screen starts the files
 * screen and the computer's data channel is open, then stops the computer and checks the error
 * state and the button that closes the screen. The second stops the computer before the screen is
 * built, then moves the main looper's clock forward to follow the 30-second count-down to its
 * error. In both tests the entry screen is built by hand from the intent that connect returned.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 8: file transfer from the connect tab opens the entry screen, which connects to the
 * computer (websocket, call, data channel) and then hands over to the computer's files; when the
 * computer leaves or can't be reached, the screen's button ends the attempt and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferConnectActivityTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        // The "shared" subfolder becomes the folder the computer shares.
        session.start(tmp.newFolder("shared"));
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void theCodeAndPasswordConnectAndOpenTheComputersFiles() throws Exception {
        Intent opened = session.connect();
        assertNotNull(opened);
        // The intent carries the computer's code as peerDeviceCode.
        assertEquals(ComputerFiles.CODE, opened.getStringExtra("peerDeviceCode"));

        FileTransferConnectActivity entry = Robolectric.buildActivity(FileTransferConnectActivity.class, opened).setup().get();
        Intent files = ConnectedPhone.awaitStarted(entry, RemoteFileActivity.class);
        assertNotNull(files);
        // Waits for the computer's data channel, so the stop below hits a connection that has been
        // set up.
        ConnectedPhone.await(session.pc::isDataChannelOpen);

        // the computer leaves: the entry screen tells the user, and its button closes it
        session.pc.stop();
        // Waits for the error icon, because noticing the lost computer happens asynchronously.
        ConnectedPhone.await(() -> entry.ivConnectError.getVisibility() == View.VISIBLE);
        assertEquals(entry.getString(R.string.connect_error), entry.ivConnectTips.getText().toString());
        // Only checks that some status text is shown, not what it says.
        assertTrue(entry.tvConnectStatus.getText().length() > 0);
        // In the error state the screen's button reads know_it.
        assertEquals(entry.getString(R.string.know_it), entry.asbtnRemoteControlCancel.getButtonTextView().getText().toString());
        entry.asbtnRemoteControlCancel.performClick();
        ConnectedPhone.await(entry::isFinishing);
        // the button's tap lock (one for the whole app) lifts once the main thread runs on
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A computer that can't be reached (it stopped after the backend handed out the session): the
     * entry screen opens connecting, with no error icon, counts its 30 seconds down, then tells the
     * user; its button ends the attempt and closes the screen.
     */
    @Test
    public void whenTheComputerCantBeReachedTheCountdownEndsInAnError() throws Exception {
        Intent opened = session.connect();
        // Stopped before the entry screen exists, so its connection attempt can't succeed.
        session.pc.stop();
        FileTransferConnectActivity entry = Robolectric.buildActivity(FileTransferConnectActivity.class, opened).setup().get();
        assertEquals(View.GONE, entry.ivConnectError.getVisibility());
        // The count-down starts by showing 30.
        assertEquals(entry.getString(R.string.countdown_second, "30"), entry.tvConnectStatus.getText().toString());
        // idleFor moves the main looper's clock forward; after 1 second the text shows 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(entry.getString(R.string.countdown_second, "29"), entry.tvConnectStatus.getText().toString());
        // After 28 more seconds, 29 in all, there is still no error icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertEquals(View.GONE, entry.ivConnectError.getVisibility());
        // The final second makes 30 in all, and the error icon appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, entry.ivConnectError.getVisibility());
        assertEquals(entry.getString(R.string.connect_error), entry.ivConnectTips.getText().toString());

        // The button ends the attempt, and the screen then finishes.
        entry.asbtnRemoteControlCancel.performClick();
        ConnectedPhone.await(entry::isFinishing);
    }
}
