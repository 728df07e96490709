/*
 * Robolectric tests that connect from the connect tab through the backend to a running
 * RemoteComputer and then use the recent-devices drop-down. @Before starts the computer with
 * ConnectedPhone.start and @After stops it. Every TabActivity the tests build reads and writes the
 * same phone store of recent devices, so each test deletes what it added, and a later tab built
 * within the same test shows whether a change was stored. reconnectFromDropDown is the shared
 * path: pick row 0, check the code it fills, connect, and confirm that RemoteControlActivity
 * started for that code.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import app.remote.RemoteControlService;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.computer.RemoteComputer;

/** Job 3: a right code and password connect through the backend and open remote control. */
@RunWith(RobolectricTestRunner.class)
public class RCConnectFullTest {
    private RemoteComputer pc;

    @Before
    public void start() throws Exception {
        pc = ConnectedPhone.start();
    }

    @After
    public void stop() {
        ConnectedPhone.stop(pc);
    }

    @Test
    public void theRightCodeAndPasswordOpenRemoteControl() throws Exception {
        // The returned RemoteControlActivity's starting Intent carries the localDeviceToken and
        // localDeviceCode that are compared below.
        TabActivity tabs = ConnectedPhone.connectTab();
        RemoteControlActivity control = ConnectedPhone.connect(tabs);
        // The computer's data channel is awaited first; isPeerConnected is then read at once.
        ConnectedPhone.await(pc::isDataChannelOpen);
        assertTrue(RemoteControlService.getInstance(tabs).isPeerConnected());
        // The session is recorded for the system: its token and the phone's device code.
        assertEquals(control.getIntent().getStringExtra("localDeviceToken") + "#" + control.getIntent().getStringExtra("localDeviceCode"),
                Settings.Secure.getString(tabs.getContentResolver(), "remote_control_state"));

        // Back on the connect tab, the recent-devices drop-down offers the computer.
        control.finish();
        RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
        // The code box is emptied first, so the drop-down's rows are not narrowed by a code still
        // typed there.
        connect.mDeviceCodeAt.setText("");
        connect.mDropdownBtn.performClick();
        // Half a second of main-looper time lets the popup show before isPopupShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(connect.mDeviceCodeAt.isPopupShowing());
        ListAdapter rows = connect.mDeviceCodeAt.getAdapter();
        assertEquals(1, rows.getCount());
        // getView with a throwaway FrameLayout parent builds the row as the popup would, so its
        // texts can be read; startsWith allows more text after the code.
        View row = rows.getView(0, null, new FrameLayout(tabs));
        List<String> shown = RCConnectFragmentTest.textsOf(row);
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith(ConnectedPhone.CODE)));

        // Choosing it fills its code and kept password, and connects again without typing the password,
        // in this session (the tab resumes when remote control ends) and on a later start (the
        // drop-down then comes from the phone's store).
        connect.presenter.setConnectingState(false);
        // With the presenter set out of its connecting state just above, the same tab can connect
        // again from the drop-down.
        reconnectFromDropDown(tabs, connect);
        // A new TabActivity in the same test plays a later start of the app.
        TabActivity later = Robolectric.buildActivity(TabActivity.class).setup().get();
        RCConnectFragment again = RCConnectFragmentTest.connectFragment(later);
        // historicalDevices can still be null right after setup, so the wait is for a list of
        // exactly one, read back from the phone's store.
        ConnectedPhone.await(() -> again.historicalDevices != null && again.historicalDevices.size() == 1);
        reconnectFromDropDown(later, again);

        // Its delete button removes it from the drop-down and from the phone's store.
        TabActivity third = Robolectric.buildActivity(TabActivity.class).setup().get();
        RCConnectFragment kept = RCConnectFragmentTest.connectFragment(third);
        ConnectedPhone.await(() -> kept.historicalDevices != null && kept.historicalDevices.size() == 1);
        kept.mDropdownBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Row 0 is built again and its delete button clicked; the tab's own list empties at once,
        // as the next line checks.
        kept.mDeviceCodeAt.getAdapter().getView(0, null, new FrameLayout(third)).findViewById(R.id.device_delete_btn).performClick();
        assertEquals(0, kept.historicalDevices.size());
        ConnectedPhone.pause(500);
        // A fourth tab must load an empty list, which shows the deletion reached the phone's store
        // and not just the third tab's list.
        TabActivity fourth = Robolectric.buildActivity(TabActivity.class).setup().get();
        RCConnectFragment none = RCConnectFragmentTest.connectFragment(fourth);
        ConnectedPhone.await(() -> none.historicalDevices != null && none.historicalDevices.isEmpty());
    }

    @Test
    public void passwordsTypedKeyByKeyConnectAndTheDropDownShowsBothComputers() throws Exception {
        // A second computer, started before the try and stopped in its finally, so it is gone even
        // when an assertion fails.
        RemoteComputer second = RemoteComputer.start("200000002", "pwA123", "PC2", 2560, 1440);
        try {
            TabActivity tabs = ConnectedPhone.connectTab();
            RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
            // The password typed on the phone's keyboard, one key at a time, on a fresh tab and again.
            String[][] computers = {{ConnectedPhone.CODE, ConnectedPhone.PASSWORD}, {"200000002", "pwA123"}};
            // Each pass connects to one computer from the same tab: first ConnectedPhone's, then
            // the second one.
            for (String[] computer : computers) {
                connect.mDeviceCodeAt.setText(computer[0]);
                connect.mPasswordEt.setText("");
                connect.mPasswordEt.requestFocus();
                // onCreateInputConnection gives the connection an input method would use;
                // commitText with 1 leaves the cursor after each character, so the characters land
                // in order.
                InputConnection keyboard = connect.mPasswordEt.onCreateInputConnection(new EditorInfo());
                for (char key : computer[1].toCharArray()) {
                    keyboard.commitText(String.valueOf(key), 1);
                }
                // The field must hold exactly the password typed, so no character was dropped or
                // changed on the way in.
                assertEquals(computer[1], connect.mPasswordEt.getText().toString());
                ConnectedPhone.pause(600);
                connect.mStartRemoteControlASBtn.performClick();
                // awaitStarted yields the Intent that started RemoteControlActivity; its
                // peerDeviceCode tells which computer this pass reached.
                Intent started = ConnectedPhone.awaitStarted(tabs, RemoteControlActivity.class);
                assertEquals(computer[0], started.getStringExtra("peerDeviceCode"));
                connect.presenter.setConnectingState(false);
            }

            // The code box cleared with its delete button: the recent-devices filter takes no text as none.
            // (the filter's failures are caught and printed, so the test reads what was printed)
            java.io.PrintStream err = System.err;
            // System.err is swapped for an autoflushing buffer and put back in finally, so later
            // output reaches the console even if the click throws.
            java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
            System.setErr(new java.io.PrintStream(printed, true));
            try {
                connect.getView().findViewById(R.id.code_delete_btn).performClick();
                ConnectedPhone.pause(500);
            } finally {
                System.setErr(err);
            }
            // A stack trace printed from the filter would name performFiltering; the buffer's
            // whole text is the failure message.
            assertFalse(printed.toString(), printed.toString().contains("performFiltering"));
            // The drop-down is tall enough for both computers' rows (48dp each).
            connect.mDropdownBtn.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(connect.mDeviceCodeAt.isPopupShowing());
            assertEquals(2, connect.mDeviceCodeAt.getAdapter().getCount());
            // 48dp a row times the density, rounded: at density 2, two rows need 192 px.
            int rows = Math.round(2 * 48 * tabs.getResources().getDisplayMetrics().density);
            assertTrue("drop-down " + connect.mDeviceCodeAt.getDropDownHeight() + " px",
                    connect.mDeviceCodeAt.getDropDownHeight() >= rows);
            // Both removed again, so the phone's store holds no recent devices for the other test.
            for (int left = 2; left > 0; left--) {
                // Always row 0: once the first row is deleted the other takes its place, so the
                // same index serves both clicks.
                connect.mDeviceCodeAt.getAdapter().getView(0, null, new FrameLayout(tabs)).findViewById(R.id.device_delete_btn).performClick();
            }
            assertEquals(0, connect.historicalDevices.size());
            ConnectedPhone.pause(500);
        } finally {
            second.stop();
        }
    }

    /**
     * Requires ConnectedPhone's computer in row 0 and the presenter out of its connecting state;
     * the drop-down button is clicked only while the popup is closed, and the row is chosen
     * through its device_btn.
     */
    private static void reconnectFromDropDown(TabActivity tabs, RCConnectFragment connect) throws InterruptedException {
        if (!connect.mDeviceCodeAt.isPopupShowing()) {
            connect.mDropdownBtn.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        connect.mDeviceCodeAt.getAdapter().getView(0, null, new FrameLayout(tabs)).findViewById(R.id.device_btn).performClick();
        // getDeviceCode2 must return CODE, so choosing the row filled the code field from the
        // stored device.
        assertEquals(ConnectedPhone.CODE, connect.getDeviceCode2());
        ConnectedPhone.pause(600);
        connect.mStartRemoteControlASBtn.performClick();
        Intent reconnect;
        // An AssertionError from awaitStarted is replaced by one listing every shown text, so a
        // refusal message appears in the failure.
        try {
            reconnect = ConnectedPhone.awaitStarted(tabs, RemoteControlActivity.class);
        } catch (AssertionError e) {
            throw new AssertionError("not reconnected; shown: " + RCConnectFragmentTest.shownTexts());
        }
        // The reconnect must reach the same computer as before.
        assertEquals(ConnectedPhone.CODE, reconnect.getStringExtra("peerDeviceCode"));
        // Once in the drop-down, however often it is connected to.
        assertEquals(1, connect.historicalDevices.size());
    }
}
