/*
 * One Robolectric run from the blur screen to the erode screen and back: the level-2 row starts
 * the erode screen with the level in an extra, its seek bar and previews are checked once the main
 * looper is idle, and Up finishes it before the blur screen gets the result.
 */
package com.vivo.vbluropt.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vbluropt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 26: the blur library's level screens, under their title, set blur and erode coefficients that the other screen shows. */
@RunWith(RobolectricTestRunner.class)
public class BlurLevelConfigActivityTest {

    @Test
    public void blurLevelOpensErodeScreenAndShowsItsCoefficientOnReturn() {
        ActivityController<BlurLevelConfigActivity> blurScreen =
                Robolectric.buildActivity(BlurLevelConfigActivity.class).setup();
        BlurLevelConfigActivity blur = blurScreen.get();
        assertEquals("OS7帧模糊配置", blur.getSupportActionBar().getTitle());

        blur.blurSeekBars[0].setProgress(100);
        // Progress 100 must show the top of the range, 0.300.
        assertEquals("模糊系数: 0.300（范围 0.01 ~ 0.30）", blur.blurLabels[0].getText().toString());

        blur.findViewById(R.id.layoutLevel2).performClick();
        Intent opened = shadowOf(blur).getNextStartedActivity();
        assertEquals(ErodeLevelConfigActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check rather than match 2.
        assertEquals(2, opened.getIntExtra(ErodeLevelConfigActivity.EXTRA_BLUR_LEVEL, 0));

        // Built from the captured intent so that the level extra reaches the erode screen.
        ErodeLevelConfigActivity erode = Robolectric.buildActivity(ErodeLevelConfigActivity.class, opened).setup().get();
        erode.erodeSeekBars[2].setProgress(0);
        // Progress 0 must show the bottom of the range, 0.010.
        assertEquals("腐蚀系数: 0.010（范围 0.01 ~ 0.15）", erode.erodeLabels[2].getText().toString());
        // the previews erode by the new coefficient and blur at the level the blur screen passed (2, not 1)
        shadowOf(Looper.getMainLooper()).idle();
        float blurOfLevel2 = erode.fontSize * erode.coefficients.getBlurCoefficient(2);
        // Ensures that level 2's blur is not 0.3 times fontSize, so the radius checks below can't
        // pass on the value set on the blur screen.
        assertNotEquals(erode.fontSize * 0.3f, blurOfLevel2, 0.001f);
        // Each radius is fontSize times its coefficient, here 0.01.
        assertEquals(erode.fontSize * 0.01f, erode.levelViews[2].erodeRadius, 0.001f);
        assertEquals(erode.fontSize * 0.01f, erode.summaryViews[2].erodeRadius, 0.001f);
        assertEquals(blurOfLevel2, erode.levelViews[2].blurRadius, 0.001f);
        assertEquals(0f, erode.level0View.erodeRadius, 0.001f);
        assertEquals(blurOfLevel2, erode.level0View.blurRadius, 0.001f);

        // the erode screen's Up arrow takes the user back to the blur screen
        shadowOf(erode).clickMenuItem(android.R.id.home);
        assertTrue(erode.isFinishing());
        // The result is canceled and carries no data, yet the check below expects the blur screen
        // to show the new erode coefficient.
        shadowOf(blur).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(true, blur.erodeInfoViews[0].getText().toString().contains("E3=0.010"));
    }
}
