/*
 * Robolectric test of the settings screen, run against an UpdateServer that offers no release. It
 * checks the default states of the three switches, flips each one, ends the key-value store, and
 * builds a fresh activity to check that the flipped states were persisted. It then checks that
 * each row starts its activity, and that a manual update check reaches the server and answers with
 * the latest-version toast. nextStarted pops recorded starts from the application shadow.
 * setOnline gives the active network Wi-Fi with internet, and toastText and textIn read the latest
 * toast, falling back to its view when it has no plain text.
 */
package com.vivo.remotecontrol.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.util3.FileUtils2;

import com.tencent.mmkv.MMKV;

import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;
import com.vivo.remotecontrol.ui.filetransfer.storagelocation.StorageLocationActivity;
import com.vivo.remotecontrol.ui.userguides.UserHelpActivity;

import java.io.File;

import standin.upgrade.UpdateServer;

/** Job 15: the settings switches persist past the app's end (the remote control reads private mode), the rows open help, the policies and the save location, and the update check answers from the update server. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @After
    public void tearDown() {
        // Stopping the server after each test keeps a release offered in one test from answering
        // another.
        UpdateServer.stop();
    }

    @Test
    public void switchesKeepTheirStateAndTheCheckSaysLatestWhenNothingIsOffered() throws Exception {
        // A null release means the server offers nothing, so the check's answer should be the
        // latest-version message.
        UpdateServer.start(null);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The defaults are private mode off, the mobile-network control switch on and the
        // mobile-network switch off; the second activity must show all three flipped.
        assertFalse(set.tbPrivateMode.isChecked());
        // The switch takes room of its own in the row.
        assertTrue(set.tbPrivateMode.getWidth() > set.tbPrivateMode.getHeight() && set.tbPrivateMode.getHeight() > 0);
        assertTrue(set.mUseMobileNetworkControlBtn.isChecked());
        assertFalse(set.mUseMobileNetworkBtn.isChecked());

        // Each click toggles its switch once, so every switch ends opposite to its default.
        set.tbPrivateMode.performClick();
        set.mUseMobileNetworkControlBtn.performClick();
        set.mUseMobileNetworkBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The app ends; its next start reads the private mode back from the store's file.
        MMKV.onExit();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.tbPrivateMode.isChecked());
        assertFalse(again.mUseMobileNetworkControlBtn.isChecked());
        assertTrue(again.mUseMobileNetworkBtn.isChecked());
        // The next remote-control session starts in the private mode that the switch saved.
        assertTrue(new RemoteControlPresenter(null, again, RemoteControlPresenter.CONNECT_MODE_CONTROL).isPrivateScreenModeSaved());

        // The help and the two policy rows open their screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        again.mHelpCl.performClick();
        assertEquals(UserHelpActivity.class.getName(), nextStarted());
        again.mPrivacyPolicyCl.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());
        again.mUserAgreementCl.performClick();
        assertEquals(UserAgreementActivity.class.getName(), nextStarted());
        // The save-location row opens the screen that shows and chooses where received files go.
        (again.clFileStorageDirectory.isShown() ? again.clFileStorageDirectory : again.vSavaPosition).performClick();
        assertEquals(StorageLocationActivity.class.getName(), nextStarted());
        // Its text names the app's own folder under Download.
        String saveRow = (again.clFileStorageDirectory.isShown() ? again.mfileStorageDirectory
                : again.vSavaPosition.getSubtitleView()).getText().toString();
        // The row text from its first separator onward must end the download subfolder path. For
        // example, a row reading "Phone/Download/App" gives "/Download/App". A row with no
        // separator makes substring(-1) throw, which fails the test.
        assertTrue(saveRow, FileUtils2.getDownloadSubDir(again, 0).endsWith(saveRow.substring(saveRow.indexOf(File.separator))));

        // Before the check, the active network is given internet over Wi-Fi.
        setOnline();
        // Counting the queries first makes the later assertions independent of any queries made
        // before this check.
        int before = UpdateServer.queries().size();
        again.mCheckUpdateCl.performClick();
        String latest = again.getString(com.vivo.upgradelibrary.R.string.vivo_upgrade_msg_latest_version);
        // The check runs on a worker thread and posts its answer to the main looper: run what
        // the looper holds until the toast shows, for as long as a loaded machine may need.
        long end = System.currentTimeMillis() + 60_000;
        // The loop ends either when the toast shows or when the minute runs out; the assertEquals
        // after it is what reports a timeout.
        while (System.currentTimeMillis() < end && !latest.equals(toastText())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(latest, toastText());
        assertEquals(before + 1, UpdateServer.queries().size());
        // The query made by this check is the one at index before, and its manual parameter is
        // "1".
        assertEquals("1", UpdateServer.queries().get(before).get("manual"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls see the starts in
     * order; an empty queue would make getComponent throw.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static void setOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * A toast built with a custom view has no plain text, so the text is looked up inside its view
     * instead.
     */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(ShadowToast.getLatestToast().getView());
    }

    /**
     * Returns the text of the first TextView found depth-first, or null when the tree holds none.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
