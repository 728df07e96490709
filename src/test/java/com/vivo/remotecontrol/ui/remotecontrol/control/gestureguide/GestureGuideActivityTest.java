package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.control.GestureGuidePopup;
import prefs.PreferenceStore;

/**
 * Job 4: the gesture guide opened from the remote-control menu lists the eight gestures, scrolls
 * through them and closes from its back button; the remote-control guide page closes from its
 * button and remembers that it needn't show again; the first-use guide pages through its gestures
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureGuideActivityTest {

    @Test
    public void menuGuideListsTheGesturesAndCloses() {
        // The extras RemoteControlActivity.openGestureGuide() passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureGuideActivity.class)
                .putExtra("from", 1)
                .putExtra("isLockPortrait", true)
                .putExtra("screenOrientation", Configuration.ORIENTATION_PORTRAIT);
        GestureGuideActivity guide = Robolectric.buildActivity(GestureGuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, guide.getRequestedOrientation());

        GestureGuideFragment page = (GestureGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.page_content);
        assertNotNull(page);
        RecyclerView list = page.mRecyclerView;
        assertEquals(8, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(guide.getString(R.string.des_gesture_left_1), ((TextView) first.itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(guide.getString(R.string.des_gesture_right_1), ((TextView) first.itemView.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(guide.getString(R.string.click_switch_dow), first.itemView.findViewById(R.id.item_container).getContentDescription());
        // The list sits below the blurred header.
        assertTrue(list.getPaddingTop() >= guide.getTopBlurViewContainer().getMeasuredHeight());

        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(7);
        assertNotNull(last);
        assertEquals(guide.getString(R.string.des_gesture_left_8), ((TextView) last.itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(guide.getString(R.string.double_click_back_top), last.itemView.findViewById(R.id.item_container).getContentDescription());

        // Tapping the title goes back to the first gesture.
        guide.mHeader.getTitleTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        findImageButton(guide.mHeader).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void remoteControlGuideClosesAndIsNotShownAgain() {
        PreferenceStore.getInstance().putBoolean("isNeedShowGestureGuide", true);
        ActivityController<RCGestureGuideActivity> controller = Robolectric.buildActivity(RCGestureGuideActivity.class).setup();
        RCGestureGuideActivity guide = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(guide.getString(R.string.rc_gesture_guide_title), guide.mHeader.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, guide.mScrollView.getVisibility());

        guide.mAnimButton.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        controller.pause().stop().destroy();
        assertFalse(PreferenceStore.getInstance().getBoolean("isNeedShowGestureGuide", true));
    }

    @Test
    public void firstUseGuidePagesThroughItsGesturesAndCloses() {
        // The popup RemoteControlActivity.showGestureGuide(1) shows over the screen on first use.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GestureGuidePopup popup = new GestureGuidePopup(screen.getBaseContext(), 1, false);
        boolean[] dismissed = new boolean[1];
        popup.setOnDismissListener(() -> dismissed[0] = true);
        popup.setListener(popup::dismiss);
        popup.showAtLocation(screen.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(3, popup.viewPager.getAdapter().getItemCount());

        popup.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, popup.viewPager.getCurrentItem());
        popup.primaryButton.performClick();
        assertFalse(popup.isShowing());
        assertTrue(dismissed[0]);
    }

    private static ImageButton findImageButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = findImageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
