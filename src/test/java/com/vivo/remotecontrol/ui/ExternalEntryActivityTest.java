/*
 * Builds ExternalEntryActivity under Robolectric with a series of intents and reads the next
 * activity each instance starts, checking how the route depends on the screens already open and on
 * the connection state. The steps share process state: screens built earlier stay alive in the
 * paused state, and the static connectMode and the service's socket state carry over to later
 * steps. The order of the steps therefore matters. The finally block puts the socket state back to
 * 0, so the steps after it see a disconnected service.
 */
package com.vivo.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.bralenix.BraleNixManager;
import app.remote.RemoteControlService;
import app.remotecontrol.ui.RemoteControlPresenter;

/** Job 19: an outside start is routed to the splash, to the home tab from a screen left open, or to the connected session's screen. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryActivityTest {

    /**
     * Returns a new explicit VIEW intent on each call, so extras added in one step never leak into
     * another. Only withCode and search are reused on purpose.
     */
    private static Intent entry() {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.vivo.remotecontrol", ExternalEntryActivity.class.getName());
    }

    @Test
    public void routesAnOutsideStartByTheScreenLeftOpen() {
        // With no extras and nothing else open, the start goes to the splash as a MAIN launch that
        // carries the origin package, and the entry screen finishes itself.
        ExternalEntryActivity plain = Robolectric.buildActivity(ExternalEntryActivity.class, entry()).setup().get();
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasExtra("launch_origin_package"));
        assertTrue(plain.isFinishing());

        // The peer code and come-from value must arrive unchanged: 3 in, 3 out. The default of -1
        // makes a missing extra fail the check.
        Intent withCode = entry().putExtra("extra_peer_device_code", "123456789").putExtra("extra_come_from", 3);
        ExternalEntryActivity fresh = Robolectric.buildActivity(ExternalEntryActivity.class, withCode).setup().get();
        next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("extra_peer_device_code"));
        assertEquals(3, next.getIntExtra("extra_come_from", -1));

        // A paused PrivacyPolicyActivity acts as a screen left open. The same intent then goes to
        // TabActivity instead of the splash, and the left-over screen is finished.
        ActivityController<PrivacyPolicyActivity> help = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().pause();
        ExternalEntryActivity routed = Robolectric.buildActivity(ExternalEntryActivity.class, withCode).setup().get();
        next = shadowOf(routed).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("extra_peer_device_code"));
        assertTrue(help.get().isFinishing());
        assertTrue(routed.isFinishing());

        // A start marked as coming from a notification starts nothing and only finishes the entry
        // screen.
        Intent fromNotification = entry().putExtra("NOTIFICATIONS_JUMP", "jump_from_notifications");
        ExternalEntryActivity closed = Robolectric.buildActivity(ExternalEntryActivity.class, fromNotification).setup().get();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());

        // while connected, it goes to the session's screen (files or control); on the home tab it stays there
        Intent search = entry().putExtra("extra_peer_device_code", "123456789").putExtra("extra_file_search", "report");
        // The socket state is set to 1 for the connected steps only. The finally block always
        // resets it to 0, even when an assert inside fails.
        RemoteControlService.getInstance(RuntimeEnvironment.getApplication()).setWebSocketState2(1);
        try {
            // connectMode 1 routes to RemoteFileActivity, which receives the search term "report".
            // Later, 0 routes to RemoteControlActivity. In both cases the paused screen is
            // finished.
            RemoteControlPresenter.connectMode = 1;
            help = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().pause();
            next = shadowOf(Robolectric.buildActivity(ExternalEntryActivity.class, search).setup().get()).getNextStartedActivity();
            assertEquals(RemoteFileActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("report", next.getStringExtra("extra_file_search"));
            assertTrue(help.get().isFinishing());

            RemoteControlPresenter.connectMode = 0;
            help = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().pause();
            next = shadowOf(Robolectric.buildActivity(ExternalEntryActivity.class, search).setup().get()).getNextStartedActivity();
            assertEquals(RemoteControlActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(help.get().isFinishing());
        } finally {
            RemoteControlService.getInstance(RuntimeEnvironment.getApplication()).setWebSocketState2(0);
        }

        // disconnected, a leftover file screen closes its session (not only the screen) and the home tab opens
        sdk.SdkInitializer.init(RuntimeEnvironment.getApplication()); // as once the user has agreed, before any session
        // The file screen is paused, not finished, so it stays open, and while it is open its
        // presenter's quota listener sits in BraleNixManager's countListeners.
        RemoteFileActivity leftover = Robolectric.buildActivity(RemoteFileActivity.class).setup().pause().get();
        assertTrue(BraleNixManager.getInstance().countListeners.contains(leftover.presenter.transferQuotaListener));
        next = shadowOf(Robolectric.buildActivity(ExternalEntryActivity.class, search).setup().get()).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("report", next.getStringExtra("extra_file_search"));
        assertTrue(leftover.isFinishing());
        // The listener has been removed, so the route ended the file session and did not merely
        // finish the screen.
        assertFalse(BraleNixManager.getInstance().countListeners.contains(leftover.presenter.transferQuotaListener));

        // With TabActivity already open, the route still starts TabActivity but leaves the
        // existing instance running.
        ActivityController<TabActivity> home = Robolectric.buildActivity(TabActivity.class).setup().pause();
        next = shadowOf(Robolectric.buildActivity(ExternalEntryActivity.class, search).setup().get()).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(home.get().isFinishing());
    }
}
