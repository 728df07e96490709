/*
 * Tests SuspensionBallService together with SuspensionBallManager, whose state is all static.
 * isLeftSide, layoutParams, the weltView edge strip, ballView and the cached windowManager all
 * carry over between tests. Each test therefore sets the flags it relies on and ends with
 * removeAll. On create, the service reads the screen width and moves the right-side view onto the
 * edge. While started, it works from the main looper: it hides the strip when
 * RemoteControlActivity.isImeShown is false and turns a ball that was left alone back into the
 * strip. Touches reach the views as raw MotionEvents.
 */
package com.vivo.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import app.control.SuspensionBallManager;

/** Job 20: the ball service puts a right-side ball back on the edge and hides it while no keyboard shows. */
@RunWith(RobolectricTestRunner.class)
public class SuspensionBallServiceTest {

    @Test
    public void keepsTheBallOnTheRightEdgeAndHidesItWithoutTheKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        SuspensionBallManager.isLeftSide = false;
        SuspensionBallManager.getInstance().showWelt(app);
        // Moving x off the edge lets the check below tell that onCreate put the view back.
        SuspensionBallManager.layoutParams.x = 7;

        ServiceController<SuspensionBallService> controller = Robolectric.buildService(SuspensionBallService.class).create();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, SuspensionBallService.screenWidth);
        // On the right side, the view's x is the screen width minus the view's width; for example,
        // a 1080-pixel screen and a 40-pixel view give x = 1040.
        assertEquals(width - SuspensionBallManager.layoutParams.width, SuspensionBallManager.layoutParams.x);

        RemoteControlActivity.isImeShown = false;
        controller.startCommand(0, 1);
        // Advances the main looper's clock by 600 ms, so the work the service posted can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, SuspensionBallManager.weltView.getVisibility());
        SuspensionBallManager.getInstance().removeAll(app);
    }

    @Test
    public void aTapOnTheBallThatShiftsAPixelOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        SuspensionBallManager.isLeftSide = false;
        RemoteControlActivity.isActivityResumed = false;
        // The window manager kept from an earlier test belongs to that test's app.
        SuspensionBallManager.windowManager = null;
        SuspensionBallManager.getInstance().showWelt(app);
        SuspensionBallManager.getInstance().showBall(app);
        View ball = SuspensionBallManager.ballView;

        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A one-pixel move between down and up still counts as a tap, not a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 51, 50, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 51, 50, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        // removeAll runs before the assert, so a failed tap still leaves no views behind for later
        // tests.
        SuspensionBallManager.getInstance().removeAll(app);
        assertTrue("the tap opened nothing", started != null && started.getComponent() != null
                && app.getPackageName().equals(started.getComponent().getPackageName()));
    }

    @Test
    public void theBallDraggedOutOfTheEdgeStripGoesBackToItWhileThePollRuns() {
        Application app = RuntimeEnvironment.getApplication();
        SuspensionBallManager.isLeftSide = false;
        // The session left with the sound on: its screen paused, the phone's launcher on top.
        RemoteControlActivity.isActivityResumed = false;
        RemoteControlActivity.isImeShown = true;
        // A HOME activity, registered and reported as the top task, makes the launcher appear in
        // front of the app.
        ComponentName home = new ComponentName("launcher", "launcher.Home");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = home;
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        ServiceController<SuspensionBallService> controller = Robolectric.buildService(SuspensionBallService.class).create();
        // Creating the service and running its posted work for 600 ms is what brings the strip
        // onto the screen here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View welt = SuspensionBallManager.weltView;
        assertTrue("no edge strip shows", welt != null && welt.isShown());

        // The edge strip dragged away from the right edge slides out into the whole ball.
        long now = SystemClock.uptimeMillis();
        welt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A 30-pixel move to the left, from x 50 to x 20, drags the strip away from the right
        // edge.
        welt.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 20, 50, 0));
        welt.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 50, 0));
        // One second of looper time lets the slide-out finish, until the ball has replaced the
        // strip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue("the edge strip did not turn into the ball", SuspensionBallManager.ballView != null
                && SuspensionBallManager.ballView.isShown() && SuspensionBallManager.weltView == null);

        // Left alone, with the service polling, the ball goes back to the edge strip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull("the ball stays out", SuspensionBallManager.ballView);
        assertTrue("no edge strip shows", SuspensionBallManager.weltView != null && SuspensionBallManager.weltView.isShown());
        // The service is destroyed first and then the manager's views are removed, so no static
        // views reach the next test.
        controller.destroy();
        SuspensionBallManager.getInstance().removeAll(app);
    }
}
