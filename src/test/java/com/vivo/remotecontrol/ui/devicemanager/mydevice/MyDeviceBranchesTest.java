/*
 * One long test walks the my-devices tab through its less common branches in a fixed order, and
 * each step starts from the state the last one left. The tab is opened by its second menu item,
 * and each check reloads the list with refreshDevices(true), waits, then reads viewState and the
 * adapter. The computer is bound from outside, so the phone keeps no password for it and remote
 * control has to ask for one. Stopping the computer, removing it on its detail page, re-signing
 * the account elsewhere and stopping the backend then drive the list into each of its other
 * states.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;
import com.vivo.remotecontrol.ui.devicemanager.detail.DeviceDetailActivity;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragmentTest;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.util3.DeviceManager;
import app.util3.VivoAccountManager;
import standin.account.AccountServer;
import standin.backend.BackendServer;
import standin.computer.RemoteComputer;

/**
 * Job 5, the other branches: an account with no computers, remote control on a computer whose
 * password the phone doesn't keep (asked, refused once, then right), the computer offline,
 * removing it through its detail page, the account's token refused, and the backend out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceBranchesTest {
    @Before
    public void start() throws Exception {
        // The computer runs but is not yet bound to the account, which is why the first refresh
        // finds the list empty.
        SignedInPhone.start("300000021", "pc-pass-21", "Desk PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void emptyListPasswordAskedOfflineRemovedAndBackendDown() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        // Menu item 1 opens the my-devices tab; the fragment is then found by type among the
        // activity's fragments, and the last match is kept.
        tabs.getTabLayout().getMenuLayout().getChildAt(1).performClick();
        SignedInPhone.settle(1000);
        MyDeviceFragment devices = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyDeviceFragment) {
                devices = (MyDeviceFragment) fragment;
            }
        }
        assertNotNull(devices);
        // A final copy of the fragment, so the lambdas below can use it.
        MyDeviceFragment list = devices;

        // No computers yet: the empty page.
        list.refreshDevices(true);
        SignedInPhone.settle(1500);
        // 3 is the state this test checks for the empty page.
        assertEquals(3, list.viewState);

        // Bound elsewhere (the phone keeps no password for it): listed after a refresh.
        SignedInPhone.bind("300000021", "pc-pass-21", "DeskPC");
        list.refreshDevices(true);
        SignedInPhone.settle(2000);
        // 5 together with one adapter item is the listed state.
        assertEquals(5, list.viewState);
        assertEquals(1, list.deviceAdapter.getItemCount());

        // Remote control asks for the password; a wrong one is refused with the tries left.
        layout(list);
        // Row 0's connect button is found only after layout() has made the row a child of the
        // container.
        list.mDeviceListContainer.getChildAt(0).findViewById(R.id.bt_overlay_window_connect).performClick();
        SignedInPhone.await(() -> list.passwordDialog != null && list.passwordDialog.isShowing());
        list.passwordDialog.passwordInput.setText("nope-21");
        ((VDialog) list.passwordDialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected text is the plural for 4 tries left; it may show as a toast or inside a
        // shown window, so the wait accepts either.
        String left = tabs.getResources().getQuantityString(R.plurals.dialog_device_copy_access_left, 4, 4);
        SignedInPhone.await(() -> left.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                || RCConnectFragmentTest.shownTexts().contains(left));
        // The dialog stays open after the refusal, and its texts now include the password-error
        // title.
        assertTrue(list.passwordDialog.isShowing());
        java.util.List<String> asked = RCConnectFragmentTest.textsOf(list.passwordDialog.dialog.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains(tabs.getString(R.string.pwd_error_title)));
        // The right one opens remote control on it.
        list.passwordDialog.passwordInput.setText("pc-pass-21");
        ((VDialog) list.passwordDialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the intent it found; the await assigns and
        // tests it in one expression.
        Intent[] control = new Intent[1];
        SignedInPhone.await(() -> (control[0] = nextScreenOfTheApp(tabs)) != null);
        assertEquals(RemoteControlActivity.class.getName(), control[0].getComponent().getClassName());
        // peerDeviceCode carries the computer's code to the remote-control screen.
        assertEquals("300000021", control[0].getStringExtra("peerDeviceCode"));

        // The computer goes offline: the list says so and remote control is refused on the phone.
        RemoteComputer.forDeviceNo("300000021").stop();
        list.refreshDevices(true);
        // Waits for status 0 on the first listed device, the value seen once the computer has
        // stopped, then settles before laying out and tapping.
        SignedInPhone.await(() -> list.deviceAdapter.getDevice(0).getStatus() == 0);
        SignedInPhone.settle(600);
        layout(list);
        list.mDeviceListContainer.getChildAt(0).findViewById(R.id.bt_overlay_window_connect).performClick();
        String offline = tabs.getString(R.string.str_device_offline);
        SignedInPhone.await(() -> offline.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                || RCConnectFragmentTest.shownTexts().contains(offline));
        // Nothing was started, because the phone refuses remote control before any screen opens.
        assertEquals(null, nextScreenOfTheApp(tabs));

        // Its detail page (connecting off while it is offline) removes it; back on the list the row
        // goes and the empty page shows.
        SignedInPhone.settle(600);
        // cd_item, the row's body, opens the detail page rather than remote control.
        list.mDeviceListContainer.getChildAt(0).findViewById(R.id.cd_item).performClick();
        Intent[] detailIntent = new Intent[1];
        SignedInPhone.await(() -> (detailIntent[0] = nextScreenOfTheApp(tabs)) != null);
        assertEquals(DeviceDetailActivity.class.getName(), detailIntent[0].getComponent().getClassName());
        // The detail page is built from the captured intent, so it gets the same extras the list
        // sent.
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, detailIntent[0]).setup().get();
        SignedInPhone.settle(300);
        // Read by reflection; the connect button is disabled while the computer is offline.
        assertFalse(ReflectionHelpers.<View>getField(detail, "mConnectBtn").isEnabled());
        // Menu item 1 of the detail toolbar asks for confirmation, and the dialog's positive
        // button removes the computer.
        ReflectionHelpers.<com.torviria.widget.toolbar.VToolbar>getField(detail, "mTitleView").getMenuItemView(1).performClick();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInPhone.await(detail::isFinishing);
        // Robolectric doesn't carry the detail page's result back by itself; receiveResult hands
        // its result code and intent to the tab activity, as returning from the page would, so the
        // list can drop the row.
        shadowOf(tabs).receiveResult(detailIntent[0], shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        SignedInPhone.settle(500);
        assertEquals(0, list.deviceAdapter.getItemCount());
        assertEquals(3, list.viewState);

        // The account's token is no longer the sign-in service's (it signed in afresh elsewhere):
        // the backend refuses the list, and the app, asking the account again, finds its sign-in
        // no longer valid.
        assertTrue(VivoAccountManager.getInstance().isLoginValid());
        // Signing up the same OPEN_ID with a new token makes the phone's token stale.
        AccountServer.signUp(SignedInPhone.OPEN_ID, "token-43", "Ada", "13800000042");
        list.refreshDevices(true);
        // The wait ends when the app finds its sign-in no longer valid, and the list is then left
        // in the empty state 3.
        SignedInPhone.await(() -> !VivoAccountManager.getInstance().isLoginValid());
        assertEquals(3, list.viewState);

        // The backend out of reach: the network-error page.
        BackendServer.stop();
        list.refreshDevices(true);
        SignedInPhone.settle(3000);
        assertEquals(4, list.viewState);
    }

    /**
     * Measures the container at exactly 1080x2000 and lays it out from 0,0, so the RecyclerView
     * creates its visible rows and getChildAt(0) returns one.
     */
    private static void layout(MyDeviceFragment list) {
        list.mDeviceListContainer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.mDeviceListContainer.layout(0, 0, 1080, 2000);
    }

    /**
     * Pops started intents until one names a component, skipping implicit ones; returns null when
     * the queue runs out, so callers keep waiting.
     */
    private static Intent nextScreenOfTheApp(TabActivity tabs) {
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        return next;
    }
}
