/*
 * Shared set-up for the file-transfer tests. start brings up a computer through ConnectedPhone,
 * gives it a folder to share, and mounts a primary storage volume with free space on the phone.
 * connect drives the connect tab as a user would and returns the FileTransferConnectActivity
 * intent. open goes one step further: it builds that entry screen and then the RemoteFileActivity
 * it starts. The public fields hold what these calls set up, so tests call start first, then
 * connect or open, and stop in teardown.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;

import com.vivo.remotecontrol.start.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.computer.RemoteComputer;

/**
 * The file-transfer tests' phone and computer (ConnectedPhone's, on the loopback stand-ins): the
 * computer shares a folder and the phone's storage has room; connect() and open() go the user's
 * way, from the connect tab's file-transfer button.
 */
public final class ComputerFiles {
    /**
     * The same code ConnectedPhone uses, so tests can compare extras against it.
     */
    public static final String CODE = ConnectedPhone.CODE;
    public RemoteComputer pc;
    public TabActivity tabs;
    /** The computer's files that open() opened, to end it as the system does. */
    public ActivityController<RemoteFileActivity> filesScreen;

    public void start(File shared) throws Exception {
        // as the host does when the process starts: the manifest's providers
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        // The computer has to be started before it can be given its shared folder.
        pc = ConnectedPhone.start();
        pc.setSharedFolder(shared);
        // the phone's own storage volume, mounted, where received files are saved
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // The volume is registered as primary, emulated, non-removable and mounted, with the
        // external storage directory as its path.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        // the phone's storage has room (1 GB free)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 512 * 1024, 256 * 1024, 256 * 1024);
    }

    public void stop() {
        // Skips teardown when start never got as far as setting pc.
        if (pc != null) {
            ConnectedPhone.stop(pc);
        }
    }

    /** Types the computer's code and password on the connect tab and taps file transfer; returns the screen it opens. */
    public Intent connect() throws InterruptedException {
        // connectTab returns the tab activity on its connect tab; the fragment is then found by
        // type, and the last match is kept.
        tabs = ConnectedPhone.connectTab();
        RCConnectFragment connect = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RCConnectFragment) {
                connect = (RCConnectFragment) fragment;
            }
        }
        assertNotNull(connect);
        // The code and password fields are set through reflection by their field names.
        ReflectionHelpers.<TextView>getField(connect, "mDeviceCodeAt").setText(CODE);
        ReflectionHelpers.<TextView>getField(connect, "mPasswordEt").setText(ConnectedPhone.PASSWORD);
        ReflectionHelpers.<View>getField(connect, "mStartRemoteTransferFileASBtn").performClick();
        // Returns the FileTransferConnectActivity intent once the tab has started it.
        return ConnectedPhone.awaitStarted(tabs, FileTransferConnectActivity.class);
    }

    /** Connects as connect() does and opens the computer's files when the entry screen hands over to them. */
    public RemoteFileActivity open() throws InterruptedException {
        Intent opened = connect();
        // Building the entry screen from the returned intent starts its connection, and the screen
        // then starts the files screen.
        FileTransferConnectActivity entry = Robolectric.buildActivity(FileTransferConnectActivity.class, opened).setup().get();
        Intent files = ConnectedPhone.awaitStarted(entry, RemoteFileActivity.class);
        // The controller is kept in filesScreen, not just the activity, so a test can later end
        // it.
        filesScreen = Robolectric.buildActivity(RemoteFileActivity.class, files).setup();
        return filesScreen.get();
    }
}
