/*
 * Creates and starts RemoteControlNotificationService with Robolectric. It checks that the service
 * goes foreground with notification id 8738, also posts that id on its notificationManager field,
 * and reports itself through the static isRunning. Destroying the service must clear that flag,
 * leave foreground and leave no notification posted on its manager.
 */
package com.vivo.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.vivo.remotecontrol.ui.ExternalEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 20: while controlling, the service holds a foreground notification that leads back into the app. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlNotificationServiceTest {

    @Test
    public void startingShowsTheForegroundNotificationAndDestroyingRemovesIt() {
        ServiceController<RemoteControlNotificationService> controller =
                Robolectric.buildService(RemoteControlNotificationService.class).create().startCommand(0, 1);
        RemoteControlNotificationService service = controller.get();
        assertTrue(RemoteControlNotificationService.isRunning());

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(8738, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
        // The content intent must open ExternalEntryActivity with the NOTIFICATIONS_JUMP extra,
        // which is the way back into the app from the notification.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ExternalEntryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("jump_from_notifications", open.getStringExtra("NOTIFICATIONS_JUMP"));
        // Besides the foreground call, the notification is also posted on the service's own
        // manager, so destroy has to clear it there too.
        assertNotNull(shadowOf(service.notificationManager).getNotification(8738));

        controller.destroy();
        assertFalse(RemoteControlNotificationService.isRunning());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(service.notificationManager).size());
    }
}
