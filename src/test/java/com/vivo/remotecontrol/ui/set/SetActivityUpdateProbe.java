package com.vivo.remotecontrol.ui.set;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.upgrade.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityUpdateProbe {
    @After
    public void tearDown() {
        UpdateServer.stop();
    }

    @Test
    public void newer() throws Exception {
        File apk = File.createTempFile("rcupdate", ".apk");
        Files.write(apk.toPath(), new byte[]{80, 75, 3, 4, 1, 2, 3});
        UpdateServer.start(new UpdateServer.Release(2, "2.0", 1, "fixes", apk));
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        pump(1500);
        System.out.println("RT4 q after init=" + UpdateServer.queries());
        set.mCheckUpdateCl.performClick();
        pump(3000);
        System.out.println("RT4 q=" + UpdateServer.queries());
        System.out.println("RT4 toast=" + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(set).getNextStartedActivity();
        System.out.println("RT4 next=" + next);
        Intent app = shadowOf(set.getApplication()).getNextStartedActivity();
        System.out.println("RT4 appnext=" + app);
        System.out.println("RT4 dialog=" + ShadowDialog.getLatestDialog());
    }

    @Test
    public void none() throws Exception {
        UpdateServer.start(null);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        pump(1500);
        set.mCheckUpdateCl.performClick();
        pump(3000);
        System.out.println("RT4 none q=" + UpdateServer.queries());
        System.out.println("RT4 none toast=" + ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Before
    public void online() {
        android.net.ConnectivityManager cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
