package com.vivo.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 19: an outside start is routed to the splash, or to the home tab from a screen left open. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryActivityTest {

    private static Intent entry() {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.vivo.remotecontrol", ExternalEntryActivity.class.getName());
    }

    @Test
    public void routesAnOutsideStartByTheScreenLeftOpen() {
        ExternalEntryActivity plain = Robolectric.buildActivity(ExternalEntryActivity.class, entry()).setup().get();
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasExtra("launch_origin_package"));
        assertTrue(plain.isFinishing());

        Intent withCode = entry().putExtra("extra_peer_device_code", "123456789").putExtra("extra_come_from", 3);
        ExternalEntryActivity fresh = Robolectric.buildActivity(ExternalEntryActivity.class, withCode).setup().get();
        next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("extra_peer_device_code"));
        assertEquals(3, next.getIntExtra("extra_come_from", -1));

        ActivityController<PrivacyPolicyActivity> help = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().pause();
        ExternalEntryActivity routed = Robolectric.buildActivity(ExternalEntryActivity.class, withCode).setup().get();
        next = shadowOf(routed).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("extra_peer_device_code"));
        assertTrue(help.get().isFinishing());
        assertTrue(routed.isFinishing());

        Intent fromNotification = entry().putExtra("NOTIFICATIONS_JUMP", "jump_from_notifications");
        ExternalEntryActivity closed = Robolectric.buildActivity(ExternalEntryActivity.class, fromNotification).setup().get();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
