package com.vivo.remotecontrol.ui.remotecontrol.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import app.remote.RemoteControlService;
import standin.computer.RemoteComputer;

/** Job 4: the remote control screen sends the computer the mouse, text, keys and toolbar functions, and disconnects. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
    private RemoteComputer pc;

    @Before
    public void start() throws Exception {
        pc = ConnectedPhone.start();
    }

    @After
    public void stop() {
        ConnectedPhone.stop(pc);
    }

    @Test
    public void theScreensControlsReachTheComputer() throws Exception {
        TabActivity tabs = ConnectedPhone.connectTab();
        RemoteControlActivity control = ConnectedPhone.connect(tabs);
        // The computer's screen is shown before the screen takes input.
        ConnectedPhone.await(() -> control.firstFrameRendered);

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

        // Toolbar: show the desktop (Command+D), then the computer's sound.
        clickFunction(control, "show_desktop");
        ConnectedPhone.await(() -> pc.getKeys().contains("D"));
        clickFunction(control, "open_audio");
        ConnectedPhone.await(() -> Integer.valueOf(3).equals(pc.getFunction("multimediaTransfer")));

        // Disconnect, confirmed in its dialog, ends the session on both sides.
        clickFunction(control, "finish_remote_control");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        control.onFinishRemoteControlClick(control.mAlertDialogHolder.dialog, DialogInterface.BUTTON_POSITIVE);
        ConnectedPhone.await(() -> !pc.isDataChannelOpen());
        assertFalse(RemoteControlService.getInstance(tabs).isPeerConnected());
        assertTrue(control.isFinishing());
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
}
