package com.vivo.upgradelibrary.upmode.appdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.vivo.remotecontrol.ui.set.SetActivity;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.upgrade.UpdateServer;

/**
 * Job 23: a newer release on the update server brings up the upgrade dialog, is downloaded and goes to the
 * installer; a download that fails leaves nothing for the installer, and checking again downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUpgradeActivityDialogTest {

    @After
    public void tearDown() {
        UpdateServer.stop();
    }

    @Test
    public void aNewerReleaseShowsTheDialogAndReachesTheInstaller() throws Exception {
        File apk = File.createTempFile("rcupdate", ".apk");
        Files.write(apk.toPath(), new byte[]{80, 75, 3, 4, 20, 0, 8, 0});
        UpdateServer.start(new UpdateServer.Release(2, "2.0", 1, "fixes", apk));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        PackageInstaller installer = set.getPackageManager().getPackageInstaller();
        // The file server is away at first: the download fails, nothing reaches the installer.
        UpdateServer.refuseDownloads(true);
        set.findViewById(com.vivo.remotecontrol.R.id.set_help_check_update_l).performClick();
        Intent started = null;
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (started == null || UpdateServer.downloadRequests() == 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (started == null) {
                started = shadowOf(set).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        assertTrue("the download was not tried", UpdateServer.downloadRequests() > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, installer.getAllSessions().size());
        String[] kept = new File(PathManager.INSTANCE.getDownloadPath()).list((dir, name) -> name.endsWith(".apk"));
        assertTrue(Arrays.toString(kept), kept == null || kept.length == 0);

        // The user checks again once it is back: the package is downloaded and handed on.
        UpdateServer.refuseDownloads(false);
        set.findViewById(com.vivo.remotecontrol.R.id.set_help_check_update_l).performClick();
        end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (started == null || installer.getAllSessions().isEmpty())) {
            shadowOf(Looper.getMainLooper()).idle();
            if (started == null) {
                started = shadowOf(set).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        assertNotNull("no upgrade dialog", started);
        assertEquals(VivoUpgradeActivityDialog.class.getName(), started.getComponent().getClassName());
        assertEquals("1", UpdateServer.queries().get(UpdateServer.queries().size() - 1).get("manual"));
        assertEquals(1, installer.getAllSessions().size());
        // What went to the installer is the package the server offers, downloaded whole.
        File[] saved = new File(PathManager.INSTANCE.getDownloadPath()).listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(Arrays.toString(new File(PathManager.INSTANCE.getDownloadPath()).list()), 1, saved.length);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved[0].toPath()));

        // the app dismisses its dialog once the package is with the installer: let that run out first
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        VivoUpgradeActivityDialog dialog = Robolectric.buildActivity(VivoUpgradeActivityDialog.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.getiDialogUI());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
