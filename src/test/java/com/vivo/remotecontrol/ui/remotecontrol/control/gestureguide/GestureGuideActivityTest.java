/*
 * Robolectric tests for the gesture guides. The first builds the guide activity straight from the
 * extras the remote-control menu passes, then checks its fragment's list, scrolling and back
 * button. The second runs a whole first session through ConnectedPhone: it turns private mode on
 * in SetActivity, connects, and then follows the remote-control guide page and the first-use popup
 * in the order the session shows them. That session leaves static state in ConnectedPhone.screen
 * and a started computer in pc, and stop() tears both down after each test so the next test starts
 * without them.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;
import com.vivo.remotecontrol.ui.set.SetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.control.GestureGuidePopup;
import prefs.PreferenceStore;
import standin.computer.RemoteComputer;

/**
 * Job 4: the gesture guide opened from the remote-control menu lists the eight gestures, scrolls
 * through them and closes from its back button; in a first session the remote-control guide page
 * closes from its button and remembers that it needn't show again, then the first-use guide pages
 * through its gestures and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureGuideActivityTest {
    /**
     * Only the second test sets this, so in the first test it stays null and stop() skips
     * ConnectedPhone.stop.
     */
    private RemoteComputer pc;

    /**
     * Runs after every test, including one that failed midway, so a broken session never leaks
     * into the next test.
     */
    @After
    public void stop() {
        // The screen ends as the system ends it, so what it registered goes with this test's app.
        if (ConnectedPhone.screen != null && !ConnectedPhone.screen.get().isDestroyed()) {
            // The isDestroyed check keeps a screen that a test already ended from being driven
            // through its lifecycle a second time.
            ConnectedPhone.screen.pause().stop().destroy();
        }
        // Cleared in every case, so a later test can never reach a controller left over from this
        // one.
        ConnectedPhone.screen = null;
        if (pc != null) {
            ConnectedPhone.stop(pc);
        }
    }

    @Test
    public void menuGuideListsTheGesturesAndCloses() {
        // The extras RemoteControlActivity.openGestureGuide() passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureGuideActivity.class)
                .putExtra("from", 1)
                .putExtra("isLockPortrait", true)
                .putExtra("screenOrientation", Configuration.ORIENTATION_PORTRAIT);
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // the work posted to the main looper, such as fragment commits and layout, before anything
        // is asserted.
        GestureGuideActivity guide = Robolectric.buildActivity(GestureGuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, guide.getRequestedOrientation());

        // The guide's page is the fragment held in the page_content container.
        GestureGuideFragment page = (GestureGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.page_content);
        assertNotNull(page);
        RecyclerView list = page.mRecyclerView;
        // Eight gestures, so the adapter positions run from 0 to 7.
        assertEquals(8, list.getAdapter().getItemCount());
        // Position 0 is already laid out after setup, so its holder exists without any scrolling;
        // position 7 does not exist until the list scrolls to it.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(guide.getString(R.string.des_gesture_left_1), ((TextView) first.itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(guide.getString(R.string.des_gesture_right_1), ((TextView) first.itemView.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(guide.getString(R.string.click_switch_dow), first.itemView.findViewById(R.id.item_container).getContentDescription());
        // The list sits below the blurred header.
        assertTrue(list.getPaddingTop() >= guide.getTopBlurViewContainer().getMeasuredHeight());

        // scrollToPosition only requests a layout, and the idle that follows runs it, which is
        // what makes the holder at position 7 non-null.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(7);
        assertNotNull(last);
        assertEquals(guide.getString(R.string.des_gesture_left_8), ((TextView) last.itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(guide.getString(R.string.double_click_back_top), last.itemView.findViewById(R.id.item_container).getContentDescription());

        // Tapping the title goes back to the first gesture.
        guide.mHeader.getTitleTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the first visible position through the LinearLayoutManager shows that the title
        // tap moved the list to item 0.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // The back button is the first ImageButton found depth-first in the header's view tree.
        findImageButton(guide.mHeader).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theFirstSessionsGuidesCloseAndAreNotShownAgain() throws Exception {
        // The computer is kept in pc so that stop() ends it even when a later assertion fails.
        pc = ConnectedPhone.start();
        // The user turned the private screen on in the settings: after the guide page the first
        // session shows the first-use guide, not the menu.
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.tb_private_mode).performClick();
        RemoteControlActivity control = ConnectedPhone.connect(ConnectedPhone.connectTab());
        // The test waits for the first frame before it looks for the guide page that the session
        // starts.
        ConnectedPhone.await(() -> control.firstFrameRendered);

        // The first session opens the remote-control guide page; its button closes it for good.
        Intent started = ConnectedPhone.awaitStarted(control, RCGestureGuideActivity.class);
        ActivityController<RCGestureGuideActivity> page = Robolectric.buildActivity(RCGestureGuideActivity.class, started).setup();
        RCGestureGuideActivity guide = page.get();
        assertEquals(guide.getString(R.string.rc_gesture_guide_title), guide.mHeader.getTitleTextView().getText().toString());
        guide.mAnimButton.performClick();
        assertTrue(guide.isFinishing());
        // The page is taken through pause, stop and destroy before the preference is read. Because
        // the read defaults to true, a false value shows the page stored false.
        page.pause().stop().destroy();
        assertFalse(PreferenceStore.getInstance().getBoolean("isNeedShowGestureGuide", true));
        // The page's result code is handed back to control by hand, since nothing else delivers
        // it, and the popup check below runs only after it arrives.
        shadowOf(control).receiveResult(started, shadowOf(guide).getResultCode(), null);

        // Back on the screen, the first-use guide shows over it, pages through its gestures and closes.
        shadowOf(Looper.getMainLooper()).idle();
        GestureGuidePopup popup = control.mFloatPopupWindow;
        assertTrue(popup != null && popup.isShowing());
        // Three pages, so index 2 is the last one.
        assertEquals(3, popup.viewPager.getAdapter().getItemCount());
        popup.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, popup.viewPager.getCurrentItem());
        // On the last page the primary button closes the popup. FIRST_ENTER_GESTURE_GUIDE defaults
        // to true in the read below, so a false value means the button stored false.
        popup.primaryButton.performClick();
        assertFalse(popup.isShowing());
        assertFalse(PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true));
    }

    /**
     * Depth-first search that checks the view itself before its children in child order, and
     * returns the first ImageButton it finds, or null if there is none.
     */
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
