/*
 * Drives the file transfer entry screen in Robolectric against a `ComputerFiles` session that
 * serves an empty temporary folder. The extras of the intent from `session.connect()` are copied
 * into the launch intent. The test then waits for the connecting overlay to go and checks the
 * `FileTransferService` singleton's state. It taps the send and download rows and checks which
 * screens start, then backs out and waits for a "close" message on the computer side. Last, it
 * checks that the same singleton dropped its websocket and did not reconnect.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.util3.AppConfig;

import com.vivo.remotecontrol.service.FileTransferService;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

/**
 * Job 8: the file transfer entry screen connects to the computer of a session the backend handed
 * out (its websocket, under the phone's device token), drops its connecting overlay once open, and
 * then offers sending and downloading files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferPickerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test, so every test gets its own session.
     */
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        // The shared folder stays empty because this test only needs the connection.
        session.start(tmp.newFolder("shared"));
    }

    @After
    public void stop() {
        // Runs in `@After`, so the session is stopped even when an assertion failed.
        session.stop();
    }

    @Test
    public void connectsToTheComputerAndOffersSendAndDownload() throws Exception {
        // the session the backend hands out for the computer's code and password
        Intent granted = session.connect();
        Intent start = new Intent();
        // The socket address is the `AppConfig` websocket base followed by the peer's device code;
        // `validCode` and `deviceId` below both take the local device code.
        start.putExtra("wssUrl", AppConfig.getWsUrl() + granted.getStringExtra("peerDeviceCode"));
        start.putExtra("validCode", granted.getStringExtra("localDeviceCode"));
        start.putExtra("deviceId", granted.getStringExtra("localDeviceCode"));
        start.putExtra("token", granted.getStringExtra("localDeviceToken"));
        // Falls back to 0 when the granted intent carries no `passwordType`.
        start.putExtra("passwordType", granted.getIntExtra("passwordType", 0));
        start.putExtra("deviceName", "Phone");
        start.putExtra("deviceModel", "Model");

        // `setup()` runs the activity through create, start, resume and visible, using
        // `session.tabs` as the context that names the component.
        ActivityController<FileTransferPickerActivity> screen = Robolectric.buildActivity(FileTransferPickerActivity.class,
                start.setClass(session.tabs, FileTransferPickerActivity.class)).setup();
        FileTransferPickerActivity picker = screen.get();
        ConnectedPhone.await(() -> picker.mConnectingLayout.getVisibility() == View.GONE);
        // the overlay went as the computer's websocket opened
        assertEquals(1, FileTransferService.getInstance(picker).connectState);
        assertNotNull(FileTransferService.getInstance(picker).webSocket);

        picker.mSendFileLayout.performClick();
        // `awaitStarted` gives back the intent the picker started for that activity class.
        Intent send = ConnectedPhone.awaitStarted(picker, MainTransferActivity.class);
        assertNotNull(send);
        picker.mDownloadFileLayout.performClick();
        Intent download = ConnectedPhone.awaitStarted(picker, RemoteFileActivity.class);
        // The device token reaches the download screen unchanged from the granted session.
        assertEquals(granted.getStringExtra("localDeviceToken"), download.getStringExtra("token"));

        // leaving: the computer is told, and once it has closed its end the phone doesn't connect again
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // Robolectric does not run the rest of the lifecycle on finish, so the test drives pause,
        // stop and destroy itself.
        screen.pause().stop().destroy();
        ConnectedPhone.await(() -> session.pc.received().stream()
                .anyMatch(m -> m.has("action") && "close".equals(m.get("action").getAsString())));
        // Thirty rounds, each moving the main looper 100 ms ahead and sleeping 100 ms of real
        // time, give about 3 s in which a reconnect, scheduled on either, would have shown up.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(100_000_000L);
        }
        // State 0 and a null websocket after that wait show the phone did not connect again.
        assertEquals(0, FileTransferService.getInstance(picker).connectState);
        assertNull(FileTransferService.getInstance(picker).webSocket);
    }
}
