package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import app.remote.RemoteControlService;

import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        TabActivity tabs = ConnectedPhone.connectTab();
        RemoteControlActivity control = ConnectedPhone.connect(tabs);
        ConnectedPhone.await(pc::isDataChannelOpen);
        assertTrue(RemoteControlService.getInstance(tabs).isPeerConnected());

        // Back on the connect tab, the recent-devices drop-down offers the computer.
        control.finish();
        RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
        connect.mDeviceCodeAt.setText("");
        connect.mDropdownBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(connect.mDeviceCodeAt.isPopupShowing());
        ListAdapter rows = connect.mDeviceCodeAt.getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, new FrameLayout(tabs));
        List<String> shown = RCConnectFragmentTest.textsOf(row);
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith(ConnectedPhone.CODE)));
    }
}
