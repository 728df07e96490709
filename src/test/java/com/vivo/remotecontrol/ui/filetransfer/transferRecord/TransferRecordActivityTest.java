/*
 * Drives the transfer-record screen against its real database and upload manager. Records are
 * inserted off the main thread, the activity is built, and each test polls the store and the pages
 * until the expected state shows, pumping the main looper so the activity's posted work runs.
 * rows, uploadTexts and texts read what the upload list would show by binding every adapter
 * position into a fresh holder and collecting its visible texts. upload and uploadState always
 * read the upload manager's first entry, so the pause test depends on which task that singleton
 * holds first at each step.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.RemoteControlService;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload.UploadListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util3.StorageManagerUtil;

import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.ui.filetransfer.upload.ComputerSession;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragmentTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import upload.UploadFileInfo;
import upload.UploadToPcManager;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Job 11: the finished download records of the session are listed, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordActivityTest {

    /**
     * Runs the work on a new single-thread executor and blocks until it returns, so the DAO's
     * blocking calls run on a worker thread and not on the test's main-looper thread; a failure
     * inside the work comes back wrapped by get(). The main looper does not advance while the
     * caller waits.
     */
    static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Polls up to 100 rounds. Each round sleeps 50 ms of real time for background threads and
     * advances the main looper's clock by 200 ms so its delayed messages run. At most about 5 s of
     * real time and 20 s of looper time pass before the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger's tap at the middle of the view, as the screen delivers it to the window. */
    private static void tap(View view) {
        // Window coordinates are needed because the events go to the root view, which routes them
        // to whichever view lies under that point, as a real touch would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view: a view at window x 100 that is 60 wide gives x 130.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, and the up is stamped 80 ms later, well inside the
        // long-press timeout, so the pair reads as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsTheSessionsDownloadsSelectsAndDeletesThem() throws Exception {
        // The record below carries this same id as its deviceCode, tying it to the current
        // session.
        RemoteControlService.getInstance(RuntimeEnvironment.getApplication()).sessionId = "session-1";
        // A real file backs the record, so its size and savePath describe existing bytes.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("notes".getBytes());
        }
        DownloadFile record = new DownloadFile();
        record.uniqueStr = "session-1/notes.txt";
        record.name = "notes.txt";
        record.size = saved.length();
        record.time = System.currentTimeMillis();
        record.deviceCode = "session-1";
        record.savePath = saved.getAbsolutePath();
        // storedRecords counts only records in this state.
        record.state = DownloadFile.STATE_SUCCESS;
        // Inserted before the activity is built, so the first load can already see the row;
        // blockingAwait makes offMain return only once the insert has completed.
        offMain(() -> {
            RemoteControlDatabase.getInstance().getRemoteFileDao().insertDownloadFile(record).blockingAwait();
            return null;
        });

        // setup() runs the activity through to resume; the pages then load asynchronously, hence
        // the wait for one item.
        TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
        waitFor(() -> activity.downloadFragment.getItemCount2() == 1);
        assertEquals("notes.txt", activity.downloadFragment.recentDownloads.get(0).getDownloadFile().getName());
        // The downloads' page is page 0 and is the one shown first.
        assertEquals(0, activity.mPager.getCurrentItem());

        activity.startEditMode();
        // the title's "select all"
        ReflectionHelpers.<View.OnClickListener>getField(activity.mUnselectTitle, "mLeftButtonClickListener").onClick(null);
        assertEquals(1, activity.downloadFragment.getSelectedCount());
        assertTrue(activity.inSelectMode);
        // The title bar's edit row shows how many are chosen.
        assertEquals(View.VISIBLE, activity.mUnselectTitle.getVEditLayout().getVisibility());
        // The expected label is the already_select format filled with the count 1.
        assertTrue(RCConnectFragmentTest.textsOf(activity.mUnselectTitle.getVEditLayout())
                .contains(String.format(activity.getString(R.string.already_select), 1)));

        // delete: the dialog's confirm removes the record from the store and leaves select mode
        activity.showDeleteDialog();
        ((VDialog) activity.deleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes off the main thread, so the store is polled until no successful
        // download remains.
        waitFor(() -> storedRecords() == 0);
        assertFalse(activity.inSelectMode);
        assertEquals(View.GONE, activity.mUnselectTitle.getVEditLayout().getVisibility());
        // The page's list empties only after the activity reloads on the main looper, which
        // waitFor pumps.
        waitFor(() -> activity.downloadFragment.getItemCount2() == 0);
    }

    /**
     * Job 11: the upload page shows its own texts; a finished upload's own delete button asks about
     * that one record and deletes it, not the others.
     */
    @Test
    public void aRowsDeleteButtonDeletesThatUploadRecord() throws Exception {
        // A separate session id keeps these upload records apart from the download test's;
        // storedUploads queries by this id.
        RemoteControlService.getInstance(RuntimeEnvironment.getApplication()).sessionId = "session-2";
        // Two records alike in size and state and differing only in name and path, so the test can
        // show that deleting one leaves the other.
        for (String name : new String[]{"a.txt", "b.txt"}) {
            UploadFile sent = new UploadFile();
            sent.uniqueStr = "session-2/" + name;
            sent.name = name;
            sent.size = 5;
            sent.time = System.currentTimeMillis();
            sent.deviceCode = "session-2";
            sent.localPath = "/sdcard/" + name;
            sent.state = UploadFile.STATE_SUCCESS;
            offMain(() -> {
                RemoteControlDatabase.getInstance().getRemoteFileDao().insertUploadFile(sent).blockingAwait();
                return null;
            });
        }

        TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
        // The uploads' tab title must already be filled in before its page is shown.
        assertFalse(activity.mTransferRecordVtb.getTabTextView(activity.mTransferRecordVtb.getTabAt(1)).getText().toString().isEmpty());
        // the uploads' page, in place (no frames here to run the slide)
        activity.mPager.setCurrentItem(1, false);
        // Both records must be in successList before the rows are read.
        waitFor(() -> activity.uploadFragment.successList.size() == 2);
        // The list's heading can appear later than the records, so it is waited for on its own.
        waitFor(() -> uploadTexts(activity).contains(activity.getString(R.string.upload_list)));
        // remote_save_to_path formatted with an empty argument gives the fixed start of each row's
        // save-path text; on failure the message prints every text found.
        assertTrue(uploadTexts(activity).toString(), uploadTexts(activity).stream()
                .anyMatch(text -> text.startsWith(activity.getString(R.string.remote_save_to_path, ""))));
        // Idling lets the RecyclerView lay out its rows, so getChildCount below counts real
        // children on the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // a.txt's row on the screen, and its delete button, tapped
        RecyclerView list = activity.uploadFragment.mRecyclerView;
        View delete = null;
        // Only children actually on the screen are searched, unlike rows(), because tap() sends
        // the touch through the window and needs a laid-out view.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof UploadListAdapter.TransferListItemViewHolder) {
                UploadListAdapter.TransferListItemViewHolder item = (UploadListAdapter.TransferListItemViewHolder) row;
                if ("a.txt".contentEquals(UploadListAdapter.TransferListItemViewHolder.getNameView(item).getText())) {
                    delete = UploadListAdapter.TransferListItemViewHolder.getUploadButton(item);
                }
            }
        }
        assertNotNull("a.txt's row is on the screen", delete);
        // The tap goes through the window, so the button's own listener runs, as it would for a
        // finger.
        tap(delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the delete question is shown", activity.deleteDialog);
        // The dialog's text must be the plural for one record, with 1 as its argument.
        assertTrue(texts(activity.deleteDialog.getWindow().getDecorView())
                .contains(activity.getResources().getQuantityString(R.plurals.plurals_0006, 1, 1)));
        ((VDialog) activity.deleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One of the two records remains, and it must be b.txt, showing the row's button deleted
        // only its own record.
        waitFor(() -> storedUploads().size() == 1);
        assertEquals("b.txt", storedUploads().get(0).getName());
        waitFor(() -> activity.uploadFragment.successList.size() == 1);
        // The downloads' tab, tapped in the tab strip, shows its page.
        activity.mTransferRecordVtb.getTabAt(0).view.performClick();
        assertEquals(0, activity.mPager.getCurrentItem());
    }

    /**
     * Reads session-2's successful uploads off the main thread. Checked failures become an
     * AssertionError so the method can be called from a BooleanSupplier, which cannot throw them.
     */
    private static List<UploadFile> storedUploads() {
        try {
            return offMain(() -> RemoteControlDatabase.getInstance().getRemoteFileDao()
                    .queryUploadFiles("session-2", Collections.singletonList(UploadFile.STATE_SUCCESS), 0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts successful downloads off the main thread, turning failures into an AssertionError for
     * use inside a BooleanSupplier.
     */
    static int storedRecords() {
        try {
            return offMain(() -> RemoteControlDatabase.getInstance().getRemoteFileDao().queryDownloadFiles(DownloadFile.STATE_SUCCESS, 0).size());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Job 11: an upload in progress is paused and resumed from its record, and its bytes then all
     * arrive; an upload that failed is sent by its record's retry.
     */
    @Test
    public void pausesAndResumesAnUpload() throws Exception {
        // The session connects the app to a computer with this code; its shared folder's inbox
        // receives the upload.
        ComputerSession session = new ComputerSession("200000003");
        try {
            session.connect();
            File phoneFile = new File(StorageManagerUtil.getInnerStoragePath(RuntimeEnvironment.getApplication()), "film.bin");
            // 64 MiB, so the transfer is still running when the pause lands; the fixed seed 7
            // makes the content the same on every run for the final byte comparison.
            byte[] content = new byte[64 * 1024 * 1024];
            new Random(7).nextBytes(content);
            Files.write(phoneFile.toPath(), content);
            SendObject chosen = new SendObject(phoneFile.getAbsolutePath());
            chosen.size = content.length;
            File inbox = new File(session.shared, "inbox");
            File arrived = new File(inbox, "film.bin");
            TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
            // The upload page must be current, so its list holds the sending row.
            activity.mPager.setCurrentItem(1);
            // the upload's progress keeps the main looper busy until it ends: once the first bytes
            // are in, the sending row is read and its pause tapped from a task put first in its queue
            List<String> sending = new ArrayList<>();
            List<Integer> barColours = new ArrayList<>();
            // Spins on its own thread for up to 20 s until the first bytes reach the inbox file,
            // since the test thread is about to be busy queuing the upload and then waiting. If no
            // bytes arrive in time, it posts the task anyway.
            Thread watcher = new Thread(() -> {
                for (long end = System.currentTimeMillis() + 20_000; arrived.length() == 0 && System.currentTimeMillis() < end; ) {
                    Thread.onSpinWait();
                }
                // postAtFrontOfQueue puts the task ahead of the progress messages already queued,
                // so the row is read and paused while the file is still part way across.
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
                    sending.addAll(uploadTexts(activity));
                    VProgressBar bar = UploadListAdapter.TransferListItemViewHolder.getProgressBar(
                            (UploadListAdapter.TransferListItemViewHolder) rows(activity.uploadFragment.mRecyclerView).stream()
                                    .filter(row -> row instanceof UploadListAdapter.TransferListItemViewHolder).findFirst().get());
                    // The progress tint and then the track tint are saved in this order, matching
                    // the list compared later.
                    barColours.add(bar.getProgressTintList().getDefaultColor());
                    barColours.add(bar.getProgressBackgroundTintList().getDefaultColor());
                    // pause: the computer stops receiving
                    activity.uploadFragment.adapter.onItemCancelClick(upload(), new View(activity));
                });
            });
            // The watcher starts before the upload is queued, so it cannot miss the first bytes.
            watcher.start();
            // as the path-select screen queues it
            assertEquals(1, UploadToPcManager.getInstance().addUploadFiles(
                    Collections.singletonList(chosen), inbox.getAbsolutePath(), 1));
            // The state is read from the manager's first upload entry; 4 is the value this test
            // awaits as paused. waitFor pumps the looper, so the posted pause task gets to run.
            ComputerSession.waitFor("paused", () -> uploadState() == 4);
            assertTrue(sending.toString(), sending.contains(activity.getString(R.string.upload_transferring))
                    && sending.contains(activity.getString(R.string.menu_pause_all)));
            // its row's bar draws the progress in the records' colour over the track's
            assertEquals(java.util.Arrays.asList(activity.getColor(R.color.color_0365), activity.getColor(R.color.color_036b)), barColours);
            // Two rounds of half a second of looper and real time: the inbox file's length must
            // not change between them, showing no more bytes flow, and it must be short of the
            // whole file.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(500);
            long stopped = arrived.length();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(500);
            assertEquals(stopped, arrived.length());
            assertTrue(stopped < content.length);

            // resume: it goes on from where it stopped, to the whole file
            activity.uploadFragment.adapter.onItemRetryClick(upload(), new View(activity));
            // The task count must also reach 0, so the manager has finished before the file is
            // read.
            ComputerSession.waitFor("all bytes arrive", () -> arrived.length() == content.length
                    && UploadToPcManager.getInstance().getTaskCount() == 0);
            assertArrayEquals(content, Files.readAllBytes(arrived.toPath()));

            // a failed upload: its folder is gone from the computer; once it is back, the record's
            // retry sends the file
            File memo = new File(phoneFile.getParentFile(), "memo.txt");
            Files.write(memo.toPath(), "memo text".getBytes());
            SendObject note = new SendObject(memo.getAbsolutePath());
            note.size = memo.length();
            // The missing folder is not created before this upload, so sending into it fails.
            File missing = new File(session.shared, "missing");
            assertEquals(1, UploadToPcManager.getInstance().addUploadFiles(Collections.singletonList(note), missing.getAbsolutePath(), 1));
            // The upload counts as failed only when the first entry's state is 6 and the manager
            // counts one failure.
            ComputerSession.waitFor("failed", () -> uploadState() == 6 && UploadToPcManager.getInstance().countFailed() == 1);
            assertEquals(UploadFile.STATE_FAIL, upload().getUploadFile().getState());
            ComputerSession.waitFor("the failed row", () -> uploadTexts(activity).contains(activity.getString(R.string.upload_fail_prompt)));
            assertTrue(uploadTexts(activity).contains(activity.getString(R.string.upload_error_list)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // assertTrue also proves the folder did not exist until now; creating it is what lets
            // the retry succeed.
            assertTrue(missing.mkdir());
            // The record at position 0 is sent again through the row's upload action.
            activity.uploadFragment.adapter.onUploadClick(upload(), 0, new View(activity));
            File sent = new File(missing, "memo.txt");
            ComputerSession.waitFor("the retry sends it", () -> sent.length() == memo.length()
                    && UploadToPcManager.getInstance().getTaskCount() == 0);
        } finally {
            // Runs even when an assertion fails, stopping the computer and the backend server the
            // session started.
            session.stop();
        }
    }

    /** Each row of the list, as its adapter creates and binds it for the screen. */
    static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // Skips layout: every adapter position gets a freshly created and bound holder, so rows
        // off the screen are included and no holder is reused; a null adapter yields an empty
        // list.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder);
        }
        return rows;
    }

    /** The texts that the upload page's rows show. */
    private static List<String> uploadTexts(TransferRecordActivity activity) {
        List<String> texts = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(activity.uploadFragment.mRecyclerView)) {
            texts.addAll(texts(row.itemView));
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view is skipped together with its whole subtree, and empty texts
        // are left out, so only text a user could read is listed.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * -1 means the manager holds no upload.
     */
    private static int uploadState() {
        UploadFileInfo info = upload();
        return info == null ? -1 : info.getState();
    }

    private static UploadFileInfo upload() {
        // The manager returns a raw List; its first entry is cast, so every entry is taken to be
        // an UploadFileInfo.
        List infos = UploadToPcManager.getInstance().getUploadInfos();
        return infos.isEmpty() ? null : (UploadFileInfo) infos.get(0);
    }
}
