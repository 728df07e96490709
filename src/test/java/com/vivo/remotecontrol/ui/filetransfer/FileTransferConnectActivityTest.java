package com.vivo.remotecontrol.ui.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/**
 * Job 8: file transfer from the connect tab opens the entry screen, which connects to the
 * computer (websocket, call, data channel) and then hands over to the computer's files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferConnectActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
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
        assertEquals(ComputerFiles.CODE, opened.getStringExtra("peerDeviceCode"));

        FileTransferConnectActivity entry = Robolectric.buildActivity(FileTransferConnectActivity.class, opened).setup().get();
        Intent files = ConnectedPhone.awaitStarted(entry, RemoteFileActivity.class);
        assertNotNull(files);
        assertTrue(session.pc.isDataChannelOpen());
    }
}
