/*
 * Sets up a phone connected to a computer for tests, in three steps. The constructor prepares the
 * phone's network, storage, consent and services and starts the servers; connect() walks the app's
 * screens until the computer's files open; stop() shuts the servers down. The constructor must run
 * before connect(), and stop() belongs in a finally block so the servers stop even when a test
 * fails. pc and shared let tests put files on, or read them from, the computer's shared folder,
 * and waitFor is the looper-pumping poll other tests reuse.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.privacy.AccountController;
import app.remote.RemoteControlService;
import app.util3.DeviceManager;

import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prefs.PreferenceStore;
import standin.backend.BackendServer;
import standin.computer.RemoteComputer;

/**
 * A phone on wifi, with its storage volume, that agreed to the privacy terms, and a computer (the
 * stand-in) sharing a folder with an "inbox" in it: connect() takes the user from the connect tab
 * through file transfer's connect screen to the computer's files, as the app opens them.
 */
public final class ComputerSession {
    /**
     * The computer started under this session's code; stop() shuts it down.
     */
    public RemoteComputer pc;
    /**
     * Temporary folder the computer shares, holding an empty inbox after construction.
     */
    public File shared;
    /**
     * The computer's device code, which connect() types into the connect screen.
     */
    private final String code;

    public ComputerSession(String code) throws Exception {
        this.code = code;
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked as wifi with internet, so the app treats the phone as
        // online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // One primary, emulated, mounted volume at external storage, so storage lookups find the
        // phone's storage.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        // Consent is recorded beforehand, so no privacy prompt interrupts the screens connect()
        // walks through.
        PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
        BackendServer.start();
        // The computer is registered with this session's code and the same password that connect()
        // types.
        pc = RemoteComputer.start(code, "pw1234", "PC", 1920, 1080);
        shared = Files.createTempDirectory("pc-shared").toFile();
        new File(shared, "inbox").mkdir();
        pc.setSharedFolder(shared);
        // The start's update check asks the update stand-in (offering no release), not an outside server
        standin.upgrade.UpdateServer.start(null);
        // The SDK and the identifier service are set up last, after the servers they talk to are
        // running.
        sdk.SdkInitializer.init(RuntimeEnvironment.getApplication());
        ConnectedPhone.installIdentifierService(RuntimeEnvironment.getApplication());
    }

    /** The user's path to the computer's files; returns once they are open. */
    public void connect() throws Exception {
        // Building TabActivity starts the phone's registration, which is finished once the device
        // number is non-empty.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        waitFor("the phone is registered", () -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        RCConnectFragment connect = null;
        // Finds the connect tab among the activity's fragments; if several match, the last one
        // wins.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RCConnectFragment) {
                connect = (RCConnectFragment) fragment;
            }
        }
        ReflectionHelpers.<TextView>getField(connect, "mDeviceCodeAt").setText(code);
        ReflectionHelpers.<TextView>getField(connect, "mPasswordEt").setText("pw1234");
        // The file-transfer button, not the remote-control one, starts the path to the computer's
        // files.
        ReflectionHelpers.<View>getField(connect, "mStartRemoteTransferFileASBtn").performClick();
        // the app's screens open one after the other: file transfer's connect, then the computer's files
        boolean remoteFiles = false;
        long end = System.currentTimeMillis() + 30000;
        // Takes each started activity's intent off the queue and builds that screen, for up to 30
        // s, until RemoteFileActivity is reached; earlier screens are built so that they can start
        // the next one.
        while (!remoteFiles && System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(screen, next).setup();
                remoteFiles = screen == RemoteFileActivity.class;
            }
            // Each round advances the main looper 100 ms and sleeps 50 ms, so both posted work and
            // network threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("connected", RemoteControlService.getInstance(tabs).isPeerConnected());
        assertTrue("the computer's files open", remoteFiles);
    }

    public void stop() {
        pc.stop();
        BackendServer.stop();
    }

    /**
     * Polls for up to 20 s of real time. Each round advances the main looper's clock 100 ms and
     * sleeps 50 ms, and the label names the awaited condition in the failure message.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
