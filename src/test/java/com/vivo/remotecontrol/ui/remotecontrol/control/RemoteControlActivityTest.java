package com.vivo.remotecontrol.ui.remotecontrol.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torviria.widget.dialog.OriginDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.service.SuspensionBallService;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.GestureGuideActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.RCGestureGuideActivity;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Future;

import app.remote.RemoteControlService;
import app.util3.ErrorMessages;
import standin.computer.RemoteComputer;

/**
 * Job 4: the remote control screen sends the computer the mouse, text, keys and toolbar functions, and
 * disconnects; when the computer ends the session or the connection breaks, it says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
// The toolbar's test, which leaves the app on the computer's second screen, comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = RemoteControlActivityTest.PhoneKeyboard.class)
public class RemoteControlActivityTest {
    /** The height in pixels of the phone's soft keyboard. */
    private static final int KEYBOARD = 600;

    private RemoteComputer pc;

    /** The phone's input method, which tells how tall its window shows (the host's part). */
    @Implements(InputMethodManager.class)
    public static class PhoneKeyboard extends ShadowInputMethodManager {
        @Implementation
        protected int getInputMethodWindowVisibleHeight() {
            return isSoftInputVisible() ? KEYBOARD : 0;
        }
    }

    @Before
    public void start() throws Exception {
        pc = ConnectedPhone.start();
    }

    @After
    public void stop() {
        // The screen ends as the system ends it, so what it registered goes with this test's app.
        if (ConnectedPhone.screen != null && !ConnectedPhone.screen.get().isDestroyed()) {
            ConnectedPhone.screen.pause().stop().destroy();
        }
        ConnectedPhone.screen = null;
        ConnectedPhone.stop(pc);
    }

    @Test
    public void theScreensControlsReachTheComputer() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        RemoteControlActivity control = ConnectedPhone.connect(tabs);
        // The computer's screen is shown before the screen takes input.
        ConnectedPhone.await(() -> control.firstFrameRendered);
        // The connecting count (seconds left) stops as the call connects; no "1s" follows it.
        assertNotEquals(control.getString(R.string.countdown_second, "1"), control.mConnectStatusTv.getText().toString());

        // Keyboard text typed into the screen's input view.
        control.mInputInterceptEditText.getText().append("hello");
        ConnectedPhone.await(() -> "hello".equals(pc.getTypedText()));

        // The mouse wheel's up button scrolls the computer once per press.
        long now = SystemClock.uptimeMillis();
        control.mWheelUpButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        control.mWheelUpButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ConnectedPhone.await(() -> scrolls() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, scrolls());

        // Toolbar: show the desktop (Command+D).
        clickFunction(control, "show_desktop");
        ConnectedPhone.await(() -> pc.getKeys().contains("D"));

        // Disconnect, confirmed in its dialog, ends the session on both sides.
        clickFunction(control, "finish_remote_control");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        control.onFinishRemoteControlClick(control.mAlertDialogHolder.dialog, DialogInterface.BUTTON_POSITIVE);
        ConnectedPhone.await(() -> !pc.isDataChannelOpen());
        ConnectedPhone.await(() -> !RemoteControlService.getInstance(tabs).isPeerConnected());
        assertTrue(control.isFinishing());
        ConnectedPhone.screen.pause().stop().destroy();
    }

    @Test
    public void theKeyboardsDeleteAndEnterKeysReachTheComputerAsKeys() throws Exception {
        RemoteControlActivity control = connected();
        InputConnection ime = control.mInputInterceptEditText.onCreateInputConnection(new EditorInfo());
        ime.commitText("ab", 1);
        ConnectedPhone.await(() -> "ab".equals(pc.getTypedText()));
        // Delete-backward, Enter and delete-forward as the phone's input method sends them; they go
        // under the names the screen's own keyboard gives them. The screen takes one key per event
        // id, and every KeyEvent has the id 0 here, so the last id is cleared before each.
        control.lastFrameTime = -1;
        ime.deleteSurroundingText(1, 0);
        control.lastFrameTime = -1;
        ime.commitText("\n", 1);
        control.lastFrameTime = -1;
        ime.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FORWARD_DEL));
        ConnectedPhone.await(() -> pc.getKeys().size() == 3);
        assertEquals(Arrays.asList("backspace", "enter", "delete"), pc.getKeys());
        assertEquals("ab", pc.getTypedText());
    }

    @Test
    public void theMenusOtherFunctionsReachTheComputer() throws Exception {
        RemoteControlActivity control = connected();
        // The computer's sound on, then off again.
        clickFunction(control, "open_audio");
        ConnectedPhone.await(() -> Integer.valueOf(3).equals(pc.getFunction("multimediaTransfer")));
        clickFunction(control, "open_audio");
        ConnectedPhone.await(() -> Integer.valueOf(2).equals(pc.getFunction("multimediaTransfer")));
        // Lock the computer's desktop; open its task manager.
        clickFunction(control, "lock_desk");
        clickFunction(control, "task_manager");
        ConnectedPhone.await(() -> pc.getFunction("taskManager") != null);
        // The computer took the lock, then the task manager, each once.
        java.util.List<String> commands = new java.util.ArrayList<>();
        for (JsonObject message : pc.received()) {
            JsonObject data = message.get("data") instanceof JsonObject ? message.getAsJsonObject("data") : null;
            if (data != null && data.has("name") && !"multimediaTransfer".equals(data.get("name").getAsString())
                    && "changeWidgetState".equals(data.get("type").getAsString())) {
                commands.add(data.get("name").getAsString());
            }
        }
        assertEquals(Arrays.asList("lockDesktop", "taskManager"), commands);
        // The private screen on, then off.
        clickFunction(control, "private_screen");
        ConnectedPhone.await(() -> Integer.valueOf(1).equals(pc.getFunction("privacyScreen")));
        clickFunction(control, "private_screen");
        ConnectedPhone.await(() -> Integer.valueOf(0).equals(pc.getFunction("privacyScreen")));
        // Lock portrait keeps the phone's orientation; a second tap lets the sensor choose again.
        clickFunction(control, "lock_portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, control.getRequestedOrientation());
        clickFunction(control, "lock_portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, control.getRequestedOrientation());
        // The gesture guide, opened from the menu.
        clickFunction(control, "gesture_guide");
        Intent guide = ConnectedPhone.awaitStarted(control, GestureGuideActivity.class);
        assertEquals(1, guide.getIntExtra("from", 0));
    }

    @Test
    public void thePrivateScreenTurnedOnAtTheComputerShowsInTheMenuWhoseTapTurnsItOff() throws Exception {
        RemoteControlActivity control = connected();
        // The computer's user turns its privacy screen on: the menu shows it on, and a tap turns it off.
        pc.setPrivacyScreen(1);
        ConnectedPhone.await(control.presenter::isPrivacyScreen);
        control.showFunctionSelectPopupWindow(false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean shownOn = false;
        for (Object item : control.functionItems) {
            shownOn |= "private_screen".equals(((FunctionItem) item).getCmd()) && ((FunctionItem) item).isActivated();
        }
        assertTrue("the menu shows the private screen off", shownOn);
        clickFunction(control, "private_screen");
        ConnectedPhone.await(() -> Integer.valueOf(0).equals(pc.getFunction("privacyScreen")));
    }

    @Test
    public void theComputerEndingTheSessionIsShownAndClosesTheScreen() throws Exception {
        RemoteControlActivity control = connected();
        pc.endSession();
        ConnectedPhone.await(() -> control.deviceInfoHelper.isDialogShowing());
        assertEquals(control.getString(R.string.phone_disconnect_normal), control.deviceInfoHelper.cache.get("msg"));
        acknowledgeError(control);
    }

    @Test
    public void aBrokenConnectionIsShownAndClosesTheScreen() throws Exception {
        RemoteControlActivity control = connected();
        // The call breaks without the computer's hang-up (its data channel closes).
        pc.hangUp();
        ConnectedPhone.await(() -> control.deviceInfoHelper.isDialogShowing());
        assertEquals(ErrorMessages.getErrorMessage(-2), control.deviceInfoHelper.cache.get("msg"));
        acknowledgeError(control);
    }

    /** Taps the error dialog's button: the session ends and the screen closes. */
    private static void acknowledgeError(RemoteControlActivity control) {
        ((OriginDialog) control.deviceInfoHelper.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConnectedPhone.await(control::isFinishing);
        ConnectedPhone.await(() -> !RemoteControlService.getInstance(control).isPeerConnected());
        ConnectedPhone.screen.pause().stop().destroy();
    }

    @Test
    public void theComputersPictureShowsWholeAndCentredOnArrival() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        View window = control.getWindow().getDecorView();
        // Before any touch: as wide as the window, with as much room above it as below.
        assertEquals(0, screen.getLeftEdge());
        assertEquals(window.getWidth(), screen.getRightEdge());
        assertEquals(window.getHeight() - screen.getBottomEdge(), screen.getTopEdge(), 1);
    }

    @Test
    @Config(qualifiers = "+land")
    public void thePictureStaysCentredWhileTheKeyboardSlidesInInLandscape() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        View window = control.getWindow().getDecorView();
        // Narrower than the window, the picture shows with as much room left of it as right.
        assertEquals(window.getWidth() - screen.getRightEdge(), screen.getLeftEdge(), 1);
        // The user opens the keyboard, and the system slides it in over four frames (the host's part).
        WindowInsetsAnimation slide = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 300);
        window.dispatchWindowInsetsAnimationPrepare(slide);
        openKeyboard(control);
        window.dispatchWindowInsetsAnimationStart(slide, new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, KEYBOARD)));
        for (int k = 1; k <= 4; k++) {
            slide.setFraction(k / 4f);
            window.dispatchWindowInsetsAnimationProgress(new WindowInsets.Builder()
                    .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, KEYBOARD * k / 4))
                    .setVisible(WindowInsets.Type.ime(), true).build(), Collections.singletonList(slide));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        window.dispatchWindowInsetsAnimationEnd(slide);
        ConnectedPhone.pause(1000);
        assertTrue("the picture moved to the window's left edge", screen.getLeftEdge() > 0);
        assertEquals(window.getWidth() - screen.getRightEdge(), screen.getLeftEdge(), 1);
    }

    @Test
    public void aTapAfterTheKeyboardWasOpenedAndClosedStillClicks() throws Exception {
        RemoteControlActivity control = connected();
        openKeyboard(control);
        // The user closes the keyboard with its own key: the system hides it.
        InputMethodManager ime = control.getSystemService(InputMethodManager.class);
        ime.hideSoftInputFromWindow(control.getWindow().getDecorView().getWindowToken(), 0);
        showKeyboard(control, false);
        CustomizedSurfaceView screen = control.mControlWindow;
        tap(control, screen.getLeftEdge() + 480 * screen.getScaleX(), screen.getTopEdge() + 540 * screen.getScaleY());
        ConnectedPhone.await(() -> pc.getClicks().size() == 1);
        assertArrayEquals(new int[]{480, 540}, pc.getCursor());
    }

    @Test
    public void aFingerHeldThenSlidDragsWithTheLeftButton() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        float x = screen.getLeftEdge() + 400 * screen.getScaleX(), y = screen.getTopEdge() + 300 * screen.getScaleY();
        long now = SystemClock.uptimeMillis();
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held past the long-press time, then slid.
        for (int k = 1; k <= 5; k++) {
            touch(control, MotionEvent.obtain(now, now + 600 + 20 * k, MotionEvent.ACTION_MOVE, x + 20 * k, y + 10 * k, 0));
        }
        ConnectedPhone.await(() -> pc.getPressedButtons().contains("left"));
        touch(control, MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, x + 100, y + 50, 0));
        ConnectedPhone.await(() -> pc.getPressedButtons().isEmpty());
        assertEquals(0, scrolls());
    }

    @Test
    public void aTapAfterALongPressLeftClicksAgain() throws Exception {
        RemoteControlActivity control = connected();
        clickFunction(control, "touch_mode");
        ConnectedPhone.pause(500);
        CustomizedSurfaceView screen = control.mControlWindow;
        float x = screen.getLeftEdge() + 200 * screen.getScaleX(), y = screen.getTopEdge() + 200 * screen.getScaleY();
        // A finger held still for a second right-clicks.
        long now = SystemClock.uptimeMillis();
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ConnectedPhone.await(() -> pc.getClicks().contains("right"));
        touch(control, MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        tap(control, x, y);
        ConnectedPhone.await(() -> pc.getClicks().size() == 2);
        assertEquals(Arrays.asList("right", "left"), pc.getClicks());
    }

    @Test
    public void closingTheScreenDuringTheConnectingPagesFadeThrowsNothing() throws Exception {
        // The phone's display gives a frame every 16 ms, so the fade takes its time (the host's part).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        RemoteControlActivity control = ConnectedPhone.connect(ConnectedPhone.connectTab());
        ConnectedPhone.await(() -> control.mConnectLayout.getAnimation() != null);
        ConnectedPhone.screen.pause().stop().destroy();
        // The fade runs on to its end.
        ConnectedPhone.await(() -> control.mConnectLayout.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void theLeftKeyHeldWhileTheFingerMovesDrags() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        float s = screen.getScaleX(), x = screen.getLeftEdge() + 400 * s, y = screen.getTopEdge() + 300 * s;
        View left = control.mLeftRightMouseView.leftMouseKey;
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            touch(control, MotionEvent.obtain(now, now + 20 * k, MotionEvent.ACTION_MOVE, x + 20 * k * s, y + 10 * k * s, 0));
        }
        // The button goes down where the drag starts and the cursor follows the finger with it held.
        ConnectedPhone.await(() -> pc.getPressedButtons().contains("left") && Arrays.equals(new int[]{500, 350}, pc.getCursor()));
        touch(control, MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + 100 * s, y + 50 * s, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 5, 5, 0));
        ConnectedPhone.await(() -> pc.getPressedButtons().isEmpty());
        assertEquals(1, count("down"));
        assertEquals(1, count("up"));
    }

    @Test
    public void aTwoFingerTapRightClicks() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        float x = screen.getLeftEdge() + 600 * screen.getScaleX(), y = screen.getTopEdge() + 400 * screen.getScaleY();
        long now = SystemClock.uptimeMillis();
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(control, twoFingers(now, now + 10, MotionEvent.ACTION_POINTER_DOWN, x, y));
        touch(control, twoFingers(now, now + 60, MotionEvent.ACTION_POINTER_UP, x, y));
        touch(control, MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, x, y, 0));
        ConnectedPhone.await(() -> pc.getClicks().contains("right"));
        assertEquals(Collections.singletonList("right"), pc.getClicks());
    }

    @Test
    public void aTwoFingerTapWithTheFingersFarApartRightClicks() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        float x = screen.getLeftEdge() + 400 * screen.getScaleX(), y = screen.getTopEdge() + 400 * screen.getScaleY();
        long now = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Two fingers 300 px apart, which shake by 2 px while down, as fingers do.
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(control, twoFingers(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 300));
        touch(control, twoFingers(now, now + 30, MotionEvent.ACTION_MOVE, x + 2, y + 2, 300));
        touch(control, twoFingers(now, now + 60, MotionEvent.ACTION_POINTER_UP | second, x + 2, y + 2, 300));
        touch(control, MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
        ConnectedPhone.await(() -> pc.getClicks().contains("right"));
        assertEquals(Collections.singletonList("right"), pc.getClicks());
    }

    @Test
    public void aDraggedVirtualMouseLeavesNoMoveRunning() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        float x = screen.getLeftEdge() + 600 * screen.getScaleX(), y = screen.getTopEdge() + 400 * screen.getScaleY();
        assertFalse(control.isVirtualMouseVisible());
        // A two-finger double tap enlarges the picture and shows the virtual mouse.
        long now = SystemClock.uptimeMillis();
        for (long t = now; t <= now + 100; t += 100) {
            touch(control, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            touch(control, twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN, x, y));
            touch(control, twoFingers(t, t + 40, MotionEvent.ACTION_POINTER_UP, x, y));
            touch(control, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        ConnectedPhone.await(control::isVirtualMouseVisible);
        // A finger drags the mouse: each move starts the mouse's repeating move anew.
        View mouse = control.mVirtualMouseView;
        now = SystemClock.uptimeMillis();
        mouse.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mouse.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 25, 15, 0));
        Future<?> first = control.mHideTask;
        mouse.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 45, 25, 0));
        mouse.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 45, 25, 0));
        assertTrue("the first move runs on after the finger lifted", first != null && first.isCancelled());
    }

    @Test
    public void thePadsMouseKeyShowsTheVirtualMouseAndHidesItAgain() throws Exception {
        RemoteControlActivity control = connected();
        assertFalse(control.isVirtualMouseVisible());
        tapWhereShown(control, control.mKeyMousePadView.mouseLayout);
        ConnectedPhone.await(control::isVirtualMouseVisible);
        // The pad takes a second tap on its key only after a moment.
        ConnectedPhone.pause(1000);
        tapWhereShown(control, control.mKeyMousePadView.mouseLayout);
        ConnectedPhone.await(() -> !control.isVirtualMouseVisible());
    }

    @Test
    public void theShortcutAndCombinationKeysReachTheComputer() throws Exception {
        RemoteControlActivity control = connected();
        openKeyboard(control);
        // The shortcut bar's Esc key (entry 1), tapped where it shows above the keyboard, goes to
        // the computer as a key.
        RecyclerView.LayoutManager bar = control.mShortcutRecycleView.getLayoutManager();
        tapWhereShown(control, bar.findViewByPosition(1));
        ConnectedPhone.await(() -> pc.getKeys().size() == 1);
        assertEquals(Collections.singletonList("escape"), pc.getKeys());
        // Entry 0 only opens the combination keys; the first of them goes as its command.
        // The bar takes one tap at a time (650 ms apart, by the wall clock).
        Thread.sleep(700);
        tapWhereShown(control, bar.findViewByPosition(0));
        ConnectedPhone.await(() -> control.combinationKeyAdapter != null);
        ConnectedPhone.pause(1000);
        assertEquals(Collections.singletonList("escape"), pc.getKeys());
        // The first key, tapped, dims while pressed and comes back when let go.
        View key = control.mCombinationRecycleView.getLayoutManager().findViewByPosition(0);
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.3f, key.getAlpha(), 0.01f);
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, key.getAlpha(), 0.01f);
        ConnectedPhone.await(() -> pc.getShortcuts().size() == 1);
        assertEquals(Collections.singletonList("run"), pc.getShortcuts());
        assertEquals(Collections.singletonList("escape"), pc.getKeys());
    }

    @Test
    public void ctrlTappedOnTheBarShowsHeldUntilTheKeyboardCloses() throws Exception {
        RemoteControlActivity control = connected();
        openKeyboard(control);
        RecyclerView.LayoutManager bar = control.mShortcutRecycleView.getLayoutManager();
        // Ctrl (entry 3), tapped, draws held: the light word of the dark placeholder.
        tapWhereShown(control, bar.findViewByPosition(3));
        ConnectedPhone.pause(1000);
        android.widget.TextView ctrl = bar.findViewByPosition(3).findViewById(R.id.rc_tv);
        assertEquals(control.getColor(R.color.rc_color_background), ctrl.getCurrentTextColor());
        // The pad's keyboard key closes the keyboard and lets Ctrl go: opened again, the bar shows it not held.
        tapWhereShown(control, control.mKeyMousePadView.keypadLayout);
        ConnectedPhone.pause(1000);
        showKeyboard(control, false);
        openKeyboard(control);
        ctrl = bar.findViewByPosition(3).findViewById(R.id.rc_tv);
        assertEquals(control.getColor(R.color.rc_color_text), ctrl.getCurrentTextColor());
    }

    @Test
    public void theShortcutsPanelLeadsBackToTheKeyboardAndTheBarsCloseKeyClosesIt() throws Exception {
        RemoteControlActivity control = connected();
        View window = control.getWindow().getDecorView();
        InputMethodManager ime = control.getSystemService(InputMethodManager.class);
        openKeyboard(control);
        RecyclerView.LayoutManager bar = control.mShortcutRecycleView.getLayoutManager();
        // Shortcuts (entry 0) opens the panel in the keyboard's place; its way back shows in it, with its word.
        tapWhereShown(control, bar.findViewByPosition(0));
        ConnectedPhone.await(() -> control.mCombinationRecycleView.isShown());
        ConnectedPhone.pause(1000);
        assertInside(window, control.mLayoutBackToKeyboard);
        assertEquals(control.getString(R.string.keyboard),
                find(control.mLayoutBackToKeyboard, android.widget.TextView.class).getText().toString());
        tapWhereShown(control, control.mLayoutBackToKeyboard);
        ConnectedPhone.pause(1000);
        // The panel is gone; the keyboard and the bar on it are there.
        assertFalse("the panel still shows", control.mImeBottomView.isShown());
        assertTrue(shadowOf(ime).isSoftInputVisible() && control.mShortcutLayout.isShown());
        // The panel again: the bar's close key shows its icon and, tapped, closes the panel and the keyboard.
        tapWhereShown(control, bar.findViewByPosition(0));
        ConnectedPhone.await(() -> control.mCombinationRecycleView.isShown());
        ConnectedPhone.pause(1000);
        assertInside(window, control.mCloseShortcutIv);
        assertTrue("the close key draws nothing", control.mCloseShortcutIv.getDrawable() != null);
        tapWhereShown(control, control.mCloseShortcutIv);
        ConnectedPhone.await(() -> !shadowOf(ime).isSoftInputVisible());
        showKeyboard(control, false);
        assertFalse("the panel still shows", control.mImeBottomView.isShown());
        // More on the pad takes the next tap: the function sheet opens.
        tapWhereShown(control, control.mKeyMousePadView.moreFunLayout);
        ConnectedPhone.await(() -> control.functionSelectDialog != null && control.functionSelectDialog.isShowing());
    }

    @Test
    public void fnShowsTheF1ToF12RowAboveTheKeyboardAndHidesItAgain() throws Exception {
        RemoteControlActivity control = connected();
        View window = control.getWindow().getDecorView();
        openKeyboard(control);
        assertFalse("the F1-F12 row shows before Fn", control.mFunRecycleView.isShown());
        // The user swipes the bar left until its Fn key (entry 7) shows, and taps it.
        View row = control.mShortcutRecycleView;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() - 20, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            touch(control, MotionEvent.obtain(now, now + 30 * k, MotionEvent.ACTION_MOVE, x - 40 * k, y, 0));
        }
        touch(control, MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x - 400, y, 0));
        ConnectedPhone.pause(1000);
        RecyclerView.LayoutManager bar = control.mShortcutRecycleView.getLayoutManager();
        assertInside(window, bar.findViewByPosition(7));
        tapWhereShown(control, bar.findViewByPosition(7));
        ConnectedPhone.pause(1000);
        // The row shows above the keyboard, and F1 goes to the computer as a key.
        assertInside(window, control.mFunRecycleView);
        control.mFunRecycleView.getLocationInWindow(at);
        assertTrue("the F1-F12 row lies under the keyboard",
                at[1] + control.mFunRecycleView.getHeight() <= window.getHeight() - KEYBOARD);
        tapWhereShown(control, control.mFunRecycleView.getLayoutManager().findViewByPosition(0));
        ConnectedPhone.await(() -> pc.getKeys().contains("f1"));
        // Fn again hides the row.
        tapWhereShown(control, bar.findViewByPosition(7));
        ConnectedPhone.pause(1000);
        assertFalse("Fn left the F1-F12 row shown", control.mFunRecycleView.isShown());
    }

    @Test
    public void theToolbarSwitchesScreensAndFitsTheScreen() throws Exception {
        RemoteControlActivity control = connected();
        // A second screen is plugged in; the toolbar's screen switch offers both and shows the one chosen.
        pc.addScreen(1280, 720);
        awaitScreens(control, 2);
        clickFunction(control, "switch_screen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.ListView screens = find(control.presenter.chooseDialog.getWindow().getDecorView(), android.widget.ListView.class);
        assertEquals(2, screens.getCount());
        screens.performItemClick(null, 1, 1);
        ConnectedPhone.await(() -> pc.getCurrentScreen() == 1);

        // Fit to screen, confirmed, asks the computer whether it can fit its screen to the phone's;
        // it can (code 0), so it is asked to, and the screen shows that it is fitting.
        clickFunction(control, "full_screen_adapt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        control.mConfirmDialogHolder.clickListener.onClick(control.mConfirmDialogHolder.dialog, DialogInterface.BUTTON_POSITIVE);
        ConnectedPhone.await(() -> pc.getFunction("fullScreenAdapt") != null);
        ConnectedPhone.await(() -> control.mFullScreenAdapt.getVisibility() == View.VISIBLE);
        assertEquals(control.getString(R.string.full_screen_adapting), control.mFullScreenAdaptTitle.getText().toString());
    }

    @Test
    public void aTapClicksInTouchAndTouchPadModes() throws Exception {
        RemoteControlActivity control = connected();
        CustomizedSurfaceView screen = control.mControlWindow;
        // A point a quarter across and half down the computer's screen, as the phone shows it.
        tap(control, screen.getLeftEdge() + 480 * screen.getScaleX(), screen.getTopEdge() + 540 * screen.getScaleY());
        ConnectedPhone.await(() -> pc.getClicks().size() == 1);
        assertEquals(Collections.singletonList("left"), pc.getClicks());
        assertArrayEquals(new int[]{480, 540}, pc.getCursor());
        // The menu's touch-pad mode: a tap clicks where the pointer is.
        clickFunction(control, "touch_mode");
        ConnectedPhone.pause(500);
        tap(control, screen.getLeftEdge() + 200 * screen.getScaleX(), screen.getTopEdge() + 200 * screen.getScaleY());
        ConnectedPhone.await(() -> pc.getClicks().size() == 2);
        assertEquals(Arrays.asList("left", "left"), pc.getClicks());
    }

    @Test
    public void theFirstSessionShowsTheGestureGuideThenTheControlsInsideTheWindow() throws Exception {
        RemoteControlActivity control = connected();
        // The first session opens the gesture guide; the user leaves it, and the screen goes on.
        Intent started = ConnectedPhone.awaitStarted(control, RCGestureGuideActivity.class);
        org.robolectric.android.controller.ActivityController<RCGestureGuideActivity> guide =
                org.robolectric.Robolectric.buildActivity(RCGestureGuideActivity.class, started).setup();
        guide.get().finish();
        guide.pause().stop().destroy();
        shadowOf(control).receiveResult(started, android.app.Activity.RESULT_OK, null);
        ConnectedPhone.pause(1500);
        // The pad and the mouse keys lie inside the window, with their size.
        View window = control.getWindow().getDecorView();
        assertInside(window, control.mKeyMousePadView);
        assertInside(window, control.mLeftRightMouseView.leftMouseKey);
        assertInside(window, control.mLeftRightMouseView.rightMouseKey);
    }

    @Test
    public void theGuideSeenALaterSessionShowsThePadWhoseKeyboardKeyOpensTheKeyboard() throws Exception {
        // The user saw the gesture guide in an earlier session.
        prefs.PreferenceStore.getInstance().putBoolean("isNeedShowGestureGuide", false);
        RemoteControlActivity control = connected();
        View window = control.getWindow().getDecorView();
        assertInside(window, control.mKeyMousePadView);
        View keyboardKey = control.mKeyMousePadView.keypadLayout;
        assertInside(window, keyboardKey);
        int[] at = new int[2];
        keyboardKey.getLocationInWindow(at);
        float x = at[0] + keyboardKey.getWidth() / 2f, y = at[1] + keyboardKey.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        android.view.inputmethod.InputMethodManager ime = control.getSystemService(android.view.inputmethod.InputMethodManager.class);
        ConnectedPhone.await(() -> shadowOf(ime).isSoftInputVisible());
    }

    @Test
    public void theFloatingBallRunsWithTheSession() throws Exception {
        RemoteControlActivity control = connected();
        android.app.Application app = control.getApplication();
        assertTrue("the floating ball's service was not started", ballIn(() -> shadowOf(app).getNextStartedService()));
        ConnectedPhone.screen.pause().stop().destroy();
        assertTrue("the floating ball's service was not stopped", ballIn(() -> shadowOf(app).getNextStoppedService()));
    }

    private static boolean ballIn(java.util.function.Supplier<Intent> next) {
        for (Intent intent; (intent = next.get()) != null; ) {
            if (SuspensionBallService.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static void assertInside(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String where = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(where, at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    /**
     * Waits for the app to know the computer's screens; where the computer's own message about
     * them went astray, the app asks for them, as the screen does after a network change.
     */
    private static void awaitScreens(RemoteControlActivity control, int count) throws InterruptedException {
        for (int i = 0; i < 50 && control.presenter.getDeviceList().size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        if (control.presenter.getDeviceList().size() != count) {
            control.presenter.requestDeviceScreenInfo();
            ConnectedPhone.await(() -> control.presenter.getDeviceList().size() == count);
        }
    }

    private static void tap(RemoteControlActivity control, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(control, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of the view where it shows in the window. */
    private static void tapWhereShown(RemoteControlActivity control, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(control, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A touch on the screen, which the window hands to its views and then to the screen's activity. */
    private static void touch(RemoteControlActivity control, MotionEvent event) {
        control.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    /** Taps the pad's keyboard key; the system shows the keyboard. */
    private static void openKeyboard(RemoteControlActivity control) {
        tapWhereShown(control, control.mKeyMousePadView.keypadLayout);
        InputMethodManager ime = control.getSystemService(InputMethodManager.class);
        ConnectedPhone.await(() -> shadowOf(ime).isSoftInputVisible());
        showKeyboard(control, true);
    }

    /** The system tells the window that the keyboard shows or is gone (the host's part). */
    private static void showKeyboard(RemoteControlActivity control, boolean shown) {
        control.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, shown ? KEYBOARD : 0))
                .setVisible(WindowInsets.Type.ime(), shown).build());
        ConnectedPhone.pause(1000);
    }

    /** The mouse messages of this button action the computer received. */
    private int count(String action) {
        int count = 0;
        for (JsonObject message : pc.received()) {
            JsonObject data = message.getAsJsonObject("data");
            if (data != null && "mouse".equals(data.get("type").getAsString())
                    && action.equals(data.getAsJsonObject("button").get("action").getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MotionEvent twoFingers(long down, long at, int action, float x, float y) {
        return twoFingers(down, at, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100);
    }

    /** Two fingers at (x, y) and spread px to its right, for this action. */
    private static MotionEvent twoFingers(long down, long at, int action, float x, float y, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at2 = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at2[0].x = x;
        at2[0].y = y;
        at2[1].x = x + spread;
        at2[1].y = y;
        return MotionEvent.obtain(down, at, action, 2, ids, at2,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Connects from the tabs and waits for the computer's screen at its size. */
    private RemoteControlActivity connected() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        RemoteControlActivity control = ConnectedPhone.connect(tabs);
        ConnectedPhone.await(() -> control.firstFrameRendered);
        awaitScreens(control, 1);
        ConnectedPhone.await(() -> control.mControlWindow.getWidth() == 1920);
        // The system creates the picture's surface at the view's size (the host's part).
        CustomizedSurfaceView screen = control.mControlWindow;
        screen.surfaceCreated(screen.getHolder());
        screen.surfaceChanged(screen.getHolder(), android.graphics.PixelFormat.RGBX_8888, screen.getWidth(), screen.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return control;
    }

    private int scrolls() {
        int count = 0;
        for (JsonObject message : pc.received()) {
            JsonObject data = message.getAsJsonObject("data");
            if (data != null && "mouse".equals(data.get("type").getAsString())
                    && "scroll".equals(data.getAsJsonObject("button").get("action").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** Opens the toolbar's function sheet and taps the function of this command. */
    private static void clickFunction(RemoteControlActivity control, String cmd) {
        control.showFunctionSelectPopupWindow(false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < control.functionItems.size(); i++) {
            if (cmd.equals(((FunctionItem) control.functionItems.get(i)).getCmd())) {
                RecyclerView list = control.functionRecycleView;
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no function " + cmd + " in " + Collections.singletonList(control.functionItems));
    }

    @Test
    public void leavingTheSessionWithTheSoundOnShowsTheFloatingBallWhoseTapBringsItBack() throws Exception {
        RemoteControlActivity control = connected();
        android.app.Application application = control.getApplication();
        clickFunction(control, "open_audio");
        // The system runs the ball's service that the session started.
        org.robolectric.android.controller.ServiceController<SuspensionBallService> service =
                org.robolectric.Robolectric.buildService(SuspensionBallService.class).create().startCommand(0, 1);
        // Home: the phone's launcher comes on top and the session screen goes to the background.
        android.content.ComponentName home = new android.content.ComponentName("launcher", "launcher.Home");
        android.content.IntentFilter homeFilter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = home;
        shadowOf(application.getSystemService(android.app.ActivityManager.class)).setTasks(Collections.singletonList(top));
        ConnectedPhone.screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The ball shows in a window of its own.
        View ball = app.control.SuspensionBallManager.weltView;
        android.view.WindowManager windows = application.getSystemService(android.view.WindowManager.class);
        assertTrue("no floating ball shows", ball != null && ball.isShown()
                && ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().contains(ball));
        // A tap on it opens the app, whose task (the session's) the system brings back to the front.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Intent started = shadowOf(application).getNextStartedActivity();
        while (started != null && !launch.getComponent().equals(started.getComponent())) {
            started = shadowOf(application).getNextStartedActivity();
        }
        assertTrue("the ball's tap opened nothing", started != null);
        ConnectedPhone.screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, ball.getVisibility());
        service.destroy();
        app.control.SuspensionBallManager.getInstance().removeAll(application);
    }
}
