/*
 * Robolectric tests in which a connect attempt fails and RemoteControlActivity must not carry on.
 * The first test takes the start Intent, has BackendServer renew the phone's SIP password, and
 * only then builds the screen, so registration fails and the error shows in the screen's window.
 * The second drives one TabActivity through wrong passwords, the lock, an unknown code and a
 * stopped backend, in that order; the lock needs the four wrong tries before it.
 * ConnectedPhone.screen holds the screen built in the first test, so that @After can end it before
 * ConnectedPhone.stop.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.remote.RemoteControlService;
import app.util3.DeviceManager;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendServer;
import standin.computer.RemoteComputer;

/**
 * Job 3: the backend's refusals, each with its message and remote control not opening: a wrong
 * password (with the tries left) up to the lock, an unknown computer, and the backend out of reach;
 * and the SIP server's refusal of the phone's SIP password at registration, shown on the
 * remote-control screen until the user taps its button.
 */
@RunWith(RobolectricTestRunner.class)
public class RCConnectWrongPasswordTest {
    private RemoteComputer pc;

    @Before
    public void start() throws Exception {
        pc = ConnectedPhone.start();
    }

    @After
    public void stop() {
        // Taken through pause, stop and destroy in that order and then cleared, so a screen built
        // here neither outlives this test's app nor reaches the next test.
        if (ConnectedPhone.screen != null) {
            ConnectedPhone.screen.pause().stop().destroy();
            ConnectedPhone.screen = null;
        }
        ConnectedPhone.stop(pc);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void aSipPasswordTheSipServerRefusesEndsInTheConnectionError() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        // The screen is built from this Intent only after the renewal below, so its registration
        // uses the password the backend no longer accepts.
        Intent started = ConnectedPhone.startRemoteControl(tabs);
        // The backend renews the phone's SIP password after handing out the one the app now holds.
        BackendServer.renewSipPassword(DeviceManager.getInstance(tabs).getDeviceNo());
        // Set before buildActivity so that it applies to the activity built next.
        System.setProperty("robolectric.createActivityContexts", "true");
        ConnectedPhone.screen = Robolectric.buildActivity(RemoteControlActivity.class, started).setup();
        RemoteControlActivity control = ConnectedPhone.screen.get();
        String error = control.getString(R.string.connect_error_retry);
        // The error is awaited among the texts of the screen's own decor view, not those of every
        // window.
        ConnectedPhone.await(() -> RCConnectFragmentTest.textsOf(control.getWindow().getDecorView()).contains(error));
        assertTrue(control.isConnectStatusShown);
        assertFalse(RemoteControlService.getInstance(tabs).isSipRegistered());
        assertFalse(pc.isDataChannelOpen());
        // The message shows inside the window, and its "Got it", tapped, closes the screen.
        View window = control.getWindow().getDecorView();
        View message = SignedInPhone.shown(window, error);
        // The message must have height and lie inside the window: in a 1520 px tall window (760dp
        // at xhdpi), a 100 px message at y 1400 fits, since 1500 is at most 1520.
        int[] at = new int[2];
        message.getLocationInWindow(at);
        assertTrue(message + " at " + at[1], message.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[1] + message.getHeight() <= window.getHeight());
        SignedInPhone.tap(SignedInPhone.shown(window, control.getString(R.string.know_it)));
        ConnectedPhone.await(control::isFinishing);
    }

    @Test
    public void wrongPasswordsUpToTheLockAnUnknownComputerAndAnUnreachableBackendAreRefused() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
        // The backend refuses with 1004 and the tries left (5 - 1); the app words it with that count.
        String refusal = tabs.getResources().getQuantityString(R.plurals.other_task_login_tip, 4, 4);
        // Absent before the click, so finding it later proves this try caused it.
        assertFalse(RCConnectFragmentTest.shownTexts().contains(refusal));
        connect.mDeviceCodeAt.setText(ConnectedPhone.CODE);
        connect.mPasswordEt.setText("wrong1");
        connect.mStartRemoteControlASBtn.performClick();
        try {
            // A timed-out wait is replaced by an AssertionError naming the refusal and every shown
            // text.
            ConnectedPhone.await(() -> RCConnectFragmentTest.shownTexts().contains(refusal));
        } catch (AssertionError e) {
            throw new AssertionError(refusal + " not in " + RCConnectFragmentTest.shownTexts());
        }
        assertFalse(connect.presenter.isConnecting());
        // Every Intent started so far is drained; one naming RemoteControlActivity fails the test,
        // while intents without a component pass.
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && RemoteControlActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // A refused computer is not added to the recent devices.
        assertTrue(connect.historicalDevices == null || connect.historicalDevices.isEmpty());

        // The fifth wrong password locks the computer; the app says so, and then refuses the right one too.
        for (int left = 3; left >= 1; left--) {
            // left runs 3, 2, 1: the first try left 4, so tries two to four leave 3, 2 and 1, each
            // shown with its own count.
            tryConnect(connect, ConnectedPhone.CODE, "wrong-" + left);
            awaitShown(tabs.getResources().getQuantityString(R.plurals.other_task_login_tip, left, left));
        }
        // The fifth wrong try: no count this time, but the locked dialog, found by its title among
        // the latest dialog's texts.
        tryConnect(connect, ConnectedPhone.CODE, "wrong-0");
        String locked = tabs.getString(R.string.device_locked_dialog_title);
        ConnectedPhone.await(() -> dialogTexts().contains(locked));
        assertFalse(connect.presenter.isConnecting());
        // The first lock dialog is kept and dismissed, so the right password must raise a new
        // dialog rather than leave this one on screen.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        tryConnect(connect, ConnectedPhone.CODE, ConnectedPhone.PASSWORD);
        ConnectedPhone.await(() -> ShadowDialog.getLatestDialog() != first && dialogTexts().contains(locked));
        assertFalse(connect.presenter.isConnecting());
        ShadowDialog.getLatestDialog().dismiss();

        // A code that no computer holds.
        tryConnect(connect, "999999999", "pw1234");
        awaitShown(tabs.getString(R.string.TARGET_DEVICE_NO_MISS));
        assertFalse(connect.presenter.isConnecting());

        // The backend out of reach: a network error.
        BackendServer.stop();
        // With the backend stopped, a well-formed code meets the network error rather than a
        // refusal.
        tryConnect(connect, "300000001", "pw1234");
        awaitShown(tabs.getString(R.string.local_network_exception));
        assertFalse(connect.presenter.isConnecting());
        // Only intents started since the first drain are left to read.
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && RemoteControlActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** Types the code and the password key by key, as the user does, and taps remote control. */
    private static void tryConnect(RCConnectFragment connect, String code, String password) {
        connect.mDeviceCodeAt.setText(code);
        // The field is emptied first, so the typed characters do not add to the previous try's
        // password; each append is its own text change.
        connect.mPasswordEt.setText("");
        for (char c : password.toCharArray()) {
            connect.mPasswordEt.append(String.valueOf(c));
        }
        ConnectedPhone.pause(600);
        connect.mStartRemoteControlASBtn.performClick();
    }

    /**
     * Rethrows a timed-out wait with every shown text, so the failure shows what came up instead.
     */
    private static void awaitShown(String text) {
        try {
            ConnectedPhone.await(() -> RCConnectFragmentTest.shownTexts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + RCConnectFragmentTest.shownTexts());
        }
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty list when no dialog has been shown, so await keeps waiting instead of failing
        // on null.
        return dialog == null ? List.of() : RCConnectFragmentTest.textsOf(dialog.getWindow().getDecorView());
    }
}
