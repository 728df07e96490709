package com.vivo.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.control.SuspensionBallManager;

/** Job 20: the ball service puts a right-side ball back on the edge and hides it while no keyboard shows. */
@RunWith(RobolectricTestRunner.class)
public class SuspensionBallServiceTest {

    @Test
    public void keepsTheBallOnTheRightEdgeAndHidesItWithoutTheKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        SuspensionBallManager.isLeftSide = false;
        SuspensionBallManager.getInstance().showWelt(app);
        SuspensionBallManager.layoutParams.x = 7;

        ServiceController<SuspensionBallService> controller = Robolectric.buildService(SuspensionBallService.class).create();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, SuspensionBallService.screenWidth);
        assertEquals(width - SuspensionBallManager.layoutParams.width, SuspensionBallManager.layoutParams.x);

        RemoteControlActivity.isImeShown = false;
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, SuspensionBallManager.weltView.getVisibility());
        SuspensionBallManager.getInstance().removeAll(app);
    }
}
