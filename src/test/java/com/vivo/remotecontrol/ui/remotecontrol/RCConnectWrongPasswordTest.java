package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.computer.RemoteComputer;

/** Job 3: a wrong password is refused with the backend's message, and remote control doesn't open. */
@RunWith(RobolectricTestRunner.class)
public class RCConnectWrongPasswordTest {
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
    public void aWrongPasswordIsRefusedWithTheBackendsMessageAndNothingOpens() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
        // The backend refuses with 1004 and the tries left (5 - 1); the app words it with that count.
        String refusal = tabs.getResources().getQuantityString(R.plurals.other_task_login_tip, 4, 4);
        assertFalse(RCConnectFragmentTest.shownTexts().contains(refusal));
        connect.mDeviceCodeAt.setText(ConnectedPhone.CODE);
        connect.mPasswordEt.setText("wrong1");
        connect.mStartRemoteControlASBtn.performClick();
        try {
            ConnectedPhone.await(() -> RCConnectFragmentTest.shownTexts().contains(refusal));
        } catch (AssertionError e) {
            throw new AssertionError(refusal + " not in " + RCConnectFragmentTest.shownTexts());
        }
        assertFalse(connect.presenter.isConnecting());
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && RemoteControlActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // A refused computer is not added to the recent devices.
        assertTrue(connect.historicalDevices == null || connect.historicalDevices.isEmpty());
    }
}
