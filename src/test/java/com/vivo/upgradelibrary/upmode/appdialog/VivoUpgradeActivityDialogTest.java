/*
 * Robolectric test that drives the upgrade library from the settings screen's check-update row
 * against UpdateServer. The library works on its own threads and answers on the main looper, so
 * every wait goes through await, which runs the looper. Its steps depend on their order: release 2
 * is offered and the dialog asks; the first download fails, the retry installs it, and release 3
 * then follows without asking. downloaded lists the .apk files in the library's download path,
 * while tap, find and texts walk only the shown views of the dialog's decor view.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.remotecontrol.ui.set.SetActivity;
import com.vivo.upgradelibrary.R;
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
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.upgrade.UpdateServer;

/**
 * Job 23: a newer release on the update server brings up the upgrade dialog, which describes it and
 * asks; the user's yes downloads it and hands it to the installer. A download that fails is told and
 * leaves nothing, and the dialog's button tries again. A later release is downloaded in the same
 * process, and one of level 2 goes to the installer once downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUpgradeActivityDialogTest {

    @After
    public void tearDown() {
        UpdateServer.stop();
    }

    @Test
    public void theDialogAsksThenDownloadsAndHandsOnAndALaterReleaseFollows() throws Exception {
        // The package is eight bytes long, and the dialog's text is expected to show "8" next to
        // "V2.0".
        byte[] release2 = {80, 75, 3, 4, 20, 0, 8, 0};
        File apk = File.createTempFile("rcupdate", ".apk");
        Files.write(apk.toPath(), release2);
        UpdateServer.start(new UpdateServer.Release(2, "2.0", 1, "fixes", apk));
        // The active network gets internet over Wi-Fi so that the library's check can run.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The same installer is kept for the whole test, so its session count goes 0, then 1, then
        // 2 across the three steps.
        PackageInstaller installer = set.getPackageManager().getPackageInstaller();
        set.findViewById(com.vivo.remotecontrol.R.id.set_help_check_update_l).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it returns, so the one-element array keeps the first
        // intent found across polls and the lambda can assign to it.
        await(() -> (started[0] = started[0] != null ? started[0] : shadowOf(set).getNextStartedActivity()) != null);
        assertEquals(VivoUpgradeActivityDialog.class.getName(), started[0].getComponent().getClassName());
        // The last query the server received is the manual one made by this click.
        assertEquals("1", UpdateServer.queries().get(UpdateServer.queries().size() - 1).get("manual"));
        // The test builds the dialog activity from the recorded intent, since the start was only
        // recorded.
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, started[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog describes the release and asks; nothing is downloaded before the user's yes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(set.getString(R.string.vivo_upgrade_update_title)));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.contains("V2.0") && text.contains("8")));
        assertTrue(shown.toString(), shown.contains("fixes"));
        assertTrue(shown.toString(), shown.contains(set.getString(R.string.vivo_upgrade_later)));
        // Half a second gives any download that would start without the user's yes the time to
        // reach the server, and the count still reads 0.
        Thread.sleep(500);
        assertEquals(0, UpdateServer.downloadRequests());

        // The package on the server is larger than it announced: the download fails, the dialog
        // says so, and no part of it is kept.
        Files.write(apk.toPath(), new byte[]{0, 0}, StandardOpenOption.APPEND);
        tap(dialog, set.getString(R.string.vivo_upgrade_update_now));
        String failed = set.getString(R.string.vivo_upgrade_download_failed);
        await(() -> texts(dialog.getWindow().getDecorView()).contains(failed));
        assertEquals(1, UpdateServer.downloadRequests());
        // No installer session and no kept .apk show that the failed download handed nothing on
        // and left no part behind.
        assertEquals(0, installer.getAllSessions().size());
        assertEquals(Arrays.toString(downloaded()), 0, downloaded().length);

        // Once the server has it right, the dialog's button downloads it whole and hands it on.
        Files.write(apk.toPath(), release2);
        Thread.sleep(1000);
        tap(dialog, set.getString(R.string.vivo_upgrade_update_now));
        // The retry's success is seen as the installer's first session.
        await(() -> installer.getAllSessions().size() == 1);
        assertEquals(1, downloaded().length);
        assertArrayEquals(release2, Files.readAllBytes(downloaded()[0].toPath()));

        // A later release of level 2 (download silently, then install) in the same process: the
        // check downloads it without asking and hands it to the installer.
        byte[] release3 = {80, 75, 3, 4, 20, 0, 8, 0, 3};
        File apk3 = File.createTempFile("rcupdate3", ".apk");
        Files.write(apk3.toPath(), release3);
        // Two downloads were requested before this restart, so waiting for a count of 1 shows that
        // the restarted server counts from zero again.
        UpdateServer.start(new UpdateServer.Release(3, "3.0", 2, "more fixes", apk3));
        set.findViewById(com.vivo.remotecontrol.R.id.set_help_check_update_l).performClick();
        await(() -> UpdateServer.downloadRequests() == 1);
        // The second session shows that release 3 reached the installer after release 2.
        await(() -> installer.getAllSessions().size() == 2);
        // The downloaded file is matched by the name of the file the server offered.
        assertTrue(Arrays.stream(downloaded()).anyMatch(file -> file.getName().equals(apk3.getName())));
    }

    private static File[] downloaded() {
        // listFiles returns null when the directory is missing, and that is turned into an empty
        // array so the length checks still work.
        File[] files = new File(PathManager.INSTANCE.getDownloadPath()).listFiles((dir, name) -> name.endsWith(".apk"));
        return files == null ? new File[0] : files;
    }

    /** Runs the main looper (the library answers there from its worker threads) until done, or fails. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds. The final assertTrue checks once more, so a
        // condition that turns true on the last pass still passes.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the dialog's view that shows text, a second after the dialog changed, as a user reads it first. */
    private static void tap(Dialog dialog, String text) {
        // idleFor moves the looper's clock forward one second, which runs any delayed work that
        // falls due in that time before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(dialog.getWindow().getDecorView()), view);
        // The view showing the text may not take clicks itself, so the search climbs to its
        // nearest clickable ancestor and stops at the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // A hidden view and everything under it are skipped, so only text the user can see is
        // matched.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gathers every non-empty shown text in depth-first order; the tests use the list both for
     * checks and for failure messages.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
