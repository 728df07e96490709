/*
 * Drives the send flow end to end under Robolectric. A 300 KiB file is written into the phone's
 * inner storage and picked on the storage tab of the send screen's third page. The send button's
 * recorded intent is then built into a real PathSelectActivity, where the "inbox" folder is
 * entered and the send-here button is clicked. The test polls until the file under the session's
 * shared folder has the full length, then compares every byte. A ComputerSession made before each
 * test and stopped after it provides the connection and that folder, and connect() is called
 * before the send screen opens. findText walks the view tree to find visible labels the way a user
 * would.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.transfer.TransferManager2;
import app.util3.StorageManagerUtil;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.ui.filetransfer.upload.ComputerSession;
import com.vivo.remotecontrol.ui.filetransfer.upload.pathselect.PathSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 10: a file of the phone chosen on the send screen (other files, phone storage) is sent to a
 * folder of the computer picked on the path-select screen (its send button), and its bytes arrive there.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTransferActivityTest {
    private ComputerSession session;

    @Before
    public void start() throws Exception {
        session = new ComputerSession("200000002");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void aChosenFileIsSentToTheComputersFolder() throws Exception {
        // the phone's file, in its storage
        String storage = StorageManagerUtil.getInnerStoragePath(RuntimeEnvironment.getApplication());
        // Fails at once, with the path in the message, when the storage lookup gives null or an
        // empty string, rather than later on a file under an unusable root.
        assertTrue("phone storage: " + storage, storage != null && !storage.isEmpty());
        File phoneFile = new File(storage, "report.txt");
        // Creates the storage root if it is missing; the result is ignored because the directory
        // may already exist.
        phoneFile.getParentFile().mkdirs();
        // 300 * 1024 = 307200 bytes.
        byte[] content = new byte[300 * 1024];
        for (int i = 0; i < content.length; i++) {
            // A varying pattern, so a shifted or reordered copy fails the final comparison; for
            // example, index 1 holds 31 and index 9 holds 279, truncated to 23.
            content[i] = (byte) (i * 31);
        }
        Files.write(phoneFile.toPath(), content);
        // A second file in the same folder forces the search below to match by full path, and the
        // selection count of 1 then shows it was not picked too.
        Files.write(new File(storage, "other.txt").toPath(), "not chosen".getBytes());

        session.connect();

        // choose the file among the phone's storage on the "other" page
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        // Page index 2 is the page holding mOtherFragment; idling lets that fragment attach before
        // its views are used.
        send.mPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        send.mOtherFragment.tabHost.setCurrentTab(1);
        RecyclerView list = send.mOtherFragment.explorerList;
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must report the found position.
        int[] position = {-1};
        // Polls because the listing fills in later; it stops at the first row whose local_path
        // equals the written file's absolute path.
        ComputerSession.waitFor("the storage is listed", () -> {
            for (int i = 0; i < send.mOtherFragment.explorerAdapter.getItemCount(); i++) {
                SendObject item = send.mOtherFragment.explorerAdapter.getItem(i);
                if (item != null && phoneFile.getAbsolutePath().equals(item.local_path)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // RecyclerView binds view holders only during layout, so the list is scrolled, measured
        // and laid out at a fixed 1080×2000 first; otherwise findViewHolderForAdapterPosition can
        // return null.
        list.scrollToPosition(position[0]);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        ComputerSession.waitFor("the file is chosen", () -> TransferManager2.getInstance().getSelectedCount2() == 1);

        // send: the computer's folders are offered, the user enters "inbox" and sends there
        send.sendBnBg.performClick();
        // The send button starts the picker for a result; reusing that exact intent to build
        // PathSelectActivity gives it the same extras.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(PathSelectActivity.class.getName(), pick.getComponent().getClassName());
        PathSelectActivity path = Robolectric.buildActivity(PathSelectActivity.class, pick).setup().get();
        // Same one-element-array polling as above, this time over the presenter's displayed remote
        // entries, matched by the name "inbox".
        int[] inbox = {-1};
        ComputerSession.waitFor("the computer's folders are listed", () -> {
            for (int i = 0; i < path.presenter.getDisplayedFiles().size(); i++) {
                RemoteFileListResponseValue.RemoteFileBean bean =
                        (RemoteFileListResponseValue.RemoteFileBean) path.presenter.getDisplayedFiles().get(i);
                if ("inbox".equals(bean.getName())) {
                    inbox[0] = i;
                    return true;
                }
            }
            return false;
        });
        // the path row starts at the computer's files
        assertNotNull(findText(path.getWindow().getDecorView(), path.getString(com.vivo.remotecontrol.R.string.pc_file)));
        // The adapter's row view is made directly, with the activity's private mListView as
        // parent, rather than waiting for the ListView's layout; its list_item_ll child carries
        // the click.
        View folderRow = path.fileAdapter.getView(inbox[0], null, ReflectionHelpers.getField(path, "mListView"));
        folderRow.findViewById(com.vivo.remotecontrol.R.id.list_item_ll).performClick();
        // Leaving the root is the sign that the folder was entered.
        ComputerSession.waitFor("inbox is entered", () -> !path.presenter.isRoot());
        // the button that says so sends there
        View sendHere = findText(path.getWindow().getDecorView(), path.getString(com.vivo.remotecontrol.R.string.send_files_to_computer));
        // The label must be visible, since findText skips views that are not shown.
        assertNotNull(sendHere);
        // The label may be a plain TextView inside a clickable container, so the walk climbs
        // parents until one has a click listener, stopping when the parent is no longer a View.
        while (!sendHere.hasOnClickListeners() && sendHere.getParent() instanceof View) {
            sendHere = (View) sendHere.getParent();
        }
        sendHere.performClick();
        // RESULT_OK shows that the picker handed a folder back to the send screen.
        assertEquals(Activity.RESULT_OK, shadowOf(path).getResultCode());

        // The upload is expected in the inbox folder of the session's shared directory, under the
        // same file name.
        File arrived = new File(new File(session.shared, "inbox"), "report.txt");
        // Waiting for the full length first means the byte comparison reads a complete file.
        ComputerSession.waitFor("the bytes arrive", () -> arrived.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(arrived.toPath()));
    }

    /** The view showing this text in the window, as a user finds it. */
    public static View findText(View view, String text) {
        // Depth-first in child order: returns the first shown TextView whose text equals the given
        // text exactly, or null; isShown also rules out views with a hidden ancestor.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
