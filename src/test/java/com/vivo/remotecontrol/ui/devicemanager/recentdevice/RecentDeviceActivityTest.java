/*
 * Exercises the recent-devices screen against a history that holds one connection. The screen
 * first opens with the backend stopped, so its load fails. The backend is then restarted, and the
 * error page's retry loads the record. A bind under another name followed by a pull shows that
 * reloading picks up the new name. The delete then runs with the io scheduler swapped for a stack,
 * so the requests that confirm sends run last first, and both the row and the backend's history
 * must end up empty.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.Deque;

import app.util3.DeviceManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.backend.BackendServer;

/**
 * Job 6: the recent-devices screen lists the computers this phone connected to (the backend's
 * connection history) and deletes one from it; a backend out of reach shows the error page, whose
 * retry loads the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RecentDeviceActivityTest {
    @Before
    public void start() throws Exception {
        SignedInPhone.start("300000008", "pc-pass-8", "Lab PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void theHistoryListsTheConnectedComputerAndDeletesIt() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Waits for the phone to register before it makes the one connection that the history will
        // hold.
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        // The phone connected to the computer once (the app's authorisation request with its password).
        SignedInPhone.connectOnce("300000008", "pc-pass-8");

        // Opened while the backend is out of reach: the error page, and its retry loads the history.
        BackendServer.stop();
        // Built while the backend is down, so its first load can only fail.
        RecentDeviceActivity recent = Robolectric.buildActivity(RecentDeviceActivity.class).setup().get();
        SignedInPhone.await(() -> recent.mNetExceptionLayout.getVisibility() == View.VISIBLE
                && recent.mDeviceListContainer.getVisibility() == View.GONE);
        // adapter stays null until a load succeeds.
        assertEquals(null, recent.adapter);
        // Started again before the retry, so that the retry reaches it.
        BackendServer.start();
        recent.mNetExceptionLayout.findViewById(R.id.retry).performClick();
        SignedInPhone.await(() -> recent.adapter != null);
        assertEquals(View.GONE, recent.mNetExceptionLayout.getVisibility());
        assertEquals(1, recent.adapter.getItemCount());
        assertEquals(View.VISIBLE, recent.mDeviceListContainer.getVisibility());
        // records holds plain objects, and the first one is cast to the single ConnectionRecord.
        ConnectionRecord record = (ConnectionRecord) recent.adapter.records.get(0);
        assertEquals("300000008", record.getDeviceNo());
        assertEquals("Lab PC", record.getDeviceName());
        // Bound to the account under another name meanwhile: pulling the list down loads it anew.
        SignedInPhone.bind("300000008", "pc-pass-8", "Desk PC");
        // The wait ends only once the reload shows the new name "Desk PC" in place of "Lab PC".
        SignedInPhone.pull(recent.mDeviceListContainer);
        SignedInPhone.await(() -> "Desk PC".equals(((ConnectionRecord) recent.adapter.records.get(0)).getDeviceName()));

        // The row's delete button asks first; confirming deletes the record on the backend, even
        // when the network answers the later request first.
        SignedInPhone.settle(300);
        // The delete button is found by its content description within row 0's view tree.
        View delete = findByDescription(recent.mDeviceListContainer.getChildAt(0), recent.getString(R.string.delete));
        assertNotNull(delete);
        SignedInPhone.tap(delete);
        // The tap on delete opens a dialog through dialogManager; nothing is deleted yet.
        assertNotNull(recent.dialogManager.dialog);
        VButton confirm = ((VDialog) recent.dialogManager.dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // The button that deletes says so; the other one cancels.
        assertEquals(recent.getString(R.string.delete), confirm.getButtonTextView().getText().toString());
        assertEquals(recent.getString(R.string.cancel), ((VDialog) recent.dialogManager.dialog)
                .getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView().getText().toString());
        // The requests the confirm sends are held, then answered the last one first.
        Deque<Runnable> network = new ArrayDeque<>();
        // Every task scheduled on io while confirm runs is pushed onto the deque instead of
        // running, so no request starts yet; push adds at the head.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(network::push));
        try {
            confirm.performClick();
        } finally {
            // Reset in finally, so the held-task handler can't outlive the click, even if
            // performClick throws.
            RxJavaPlugins.reset();
        }
        // pop takes from the head, so tasks run in reverse order; for example, A then B queued run
        // as B then A.
        while (!network.isEmpty()) {
            network.pop().run();
        }
        // The row goes once the delete's answers are handled, whatever order they arrived in.
        SignedInPhone.await(() -> recent.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, recent.mNoDeviceTv.getVisibility());

        // The history is gone on the backend too: the screen's reload lists nothing.
        SignedInPhone.settle(1500);
        // After the 1500 ms settle the screen has reloaded from the backend and still finds
        // nothing, so the list is hidden.
        assertEquals(View.GONE, recent.mDeviceListContainer.getVisibility());
        assertEquals(View.VISIBLE, recent.mNoDeviceTv.getVisibility());
        // The literal matches the app's default English string.
        assertEquals("No recent connections", recent.mNoDeviceTv.getText().toString());
    }

    /**
     * Depth-first search: it checks the view itself, then each child in order, and returns the
     * first match or null.
     */
    private static View findByDescription(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
