/*
 * Drives ScreenCapturerService through Robolectric's ServiceController. The start intent carries
 * an empty result intent, a notification and its id, and the test sets AppGlobals.appContext
 * before the service is built. The test then starts the service, drains the main looper and checks
 * the foreground state. Last, it sends a second start with the force-stop action and checks that
 * the service left foreground and stopped itself. The service's own binder is registered for its
 * component, so a bind to that component during start is answered by the service under test.
 */
package com.vivo.librtcsdk.webrtchelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.rtc.impl.AppGlobals;

/** Job 20: the capture service goes foreground with the caller's notification and stops on request. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCapturerServiceTest {

    @Test
    public void startGoesForegroundAndBindsTheCapturerThenForceStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = app;
        Notification notification = new Notification.Builder(app, "screen_capture")
                .setSmallIcon(android.R.drawable.ic_media_play).setContentTitle("Sharing screen").build();
        Intent start = new Intent(app, ScreenCapturerService.class)
                .putExtra(Intent.EXTRA_INTENT, new Intent())
                .putExtra("notification", notification)
                .putExtra("notifyid", 77);
        ServiceController<ScreenCapturerService> controller = Robolectric.buildService(ScreenCapturerService.class, start).create();
        ScreenCapturerService service = controller.get();
        // Robolectric only answers a bindService for a component once it has been told which
        // binder to hand out; here that is the service's own binder from onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScreenCapturerService.class), service.onBind(start));

        controller.startCommand(0, 1);
        // Runs whatever the start posted to the main looper before the foreground state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 77 is the notifyid extra, and the service must go foreground with that very notification
        // object, not a copy.
        assertEquals(77, shadowOf(service).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(service).getLastForegroundNotification());

        // A second start, with id 2 and only the force-stop action, arrives as a later
        // startCommand would; the service must leave foreground and call stopSelf.
        controller.withIntent(new Intent(ScreenCapturerService.forceStopAction)).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }
}
