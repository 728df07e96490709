/*
 * Checks the screen that lists files saved from the computer. The first test writes real files,
 * stores a record for each and builds the activity. It then waits for the presenter to load the
 * records and drives the adapter's rows, edit mode and the delete dialog. After each step it
 * checks both the presenter's lists and the rows left in the database. The second test downloads a
 * file through a ComputerFiles session and checks the path the screen lists for it. Database work
 * runs on a worker thread through offMain, while waitFor advances the main looper so that results
 * posted back to it are delivered.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.util3.FileUtils2;

import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.ContentMainFragment;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivityTest;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Job 12: received files are listed from the database, one opens its folder, selected ones (or all) are deleted; a download from the computer is listed. */
@RunWith(RobolectricTestRunner.class)
public class RecentSavedFileActivityTest {

    /**
     * Writes a real file whose contents are its own name, so its size is never zero ("report.txt"
     * gives 10 bytes). Returns an unsaved success record that points at the file; uniqueStr is the
     * key later looked up in the presenter's pending-selection map.
     */
    private static DownloadFile received(String name, long time) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "received");
        // The mkdirs result is ignored: on the second call the directory already exists and the
        // call simply returns false.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        DownloadFile record = new DownloadFile();
        record.uniqueStr = "pc-1/" + name;
        record.name = name;
        record.size = file.length();
        record.time = time;
        record.savePath = file.getAbsolutePath();
        record.state = DownloadFile.STATE_SUCCESS;
        return record;
    }

    /**
     * Blocks until the callable has run on a new single-thread executor, so database calls never
     * run on the main thread; an exception from the work comes back wrapped in an
     * ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Turns any failure into an AssertionError so the helper can be called from BooleanSupplier
     * lambdas, which cannot throw checked exceptions.
     */
    private static List<String> storedNames() {
        try {
            return offMain(() -> {
                List<String> names = new ArrayList<>();
                for (DownloadFile file : RemoteControlDatabase.getInstance().getRemoteFileDao().queryDownloadFiles(1, 0)) {
                    names.add(file.getName());
                }
                return names;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 100 times. Each miss sleeps 50 ms of real time so worker threads can progress,
     * then advances the main looper by 200 ms so posted and delayed work runs. That is about 5 s
     * of wall time before the final assertion reports the condition as unmet.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsOpensSelectsAndDeletesReceivedFiles() throws Exception {
        // The report's time is 1000 ms later than the photo's, and the check below expects the
        // report in the first row.
        DownloadFile a = received("report.txt", System.currentTimeMillis());
        DownloadFile b = received("photo.jpg", System.currentTimeMillis() - 1000);
        // The Callable returns null only because submit needs a value; blockingAwait makes each
        // insert finish before the activity is built.
        offMain(() -> {
            RemoteControlDatabase.getInstance().getRemoteFileDao().insertDownloadFile(a).blockingAwait();
            RemoteControlDatabase.getInstance().getRemoteFileDao().insertDownloadFile(b).blockingAwait();
            return null;
        });

        RecentSavedFileActivity activity = Robolectric.buildActivity(RecentSavedFileActivity.class).setup().get();
        // Waits for at least two rows rather than exactly two, and `listed` keeps the real count,
        // so the later "listed - 1" checks hold even if other rows are present.
        waitFor(() -> activity.presenter.getFiles().size() >= 2);
        assertEquals("report.txt", activity.presenter.getFiles().get(0).getName());
        // The photo's row is found by name rather than assumed to be row 1; it must come after the
        // report, so its index is above 0.
        int photo = -1;
        for (int i = 0; i < activity.presenter.getFiles().size(); i++) {
            if ("photo.jpg".equals(activity.presenter.getFiles().get(i).getName())) {
                photo = i;
            }
        }
        assertTrue(photo > 0);
        int listed = activity.presenter.getFiles().size();

        // A tap outside edit mode opens the file's folder in the file manager.
        View first = activity.adapter.getView(0, null, activity.mListView);
        // The row shows the file's date and size in a colour that can be seen.
        TextView size = first.findViewById(R.id.file_item_size_tv);
        // The size text must be non-empty and its colour must not be fully transparent (alpha
        // above 0).
        assertTrue(size.getText().length() > 0 && Color.alpha(size.getCurrentTextColor()) > 0);
        first.performClick();
        // The file manager launch is read from the application's shadow, which records activities
        // started from this context.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        // The extra carries the parent directory of the saved file, here the "received" folder,
        // not the file itself.
        assertEquals(new File(a.savePath).getParent(), open.getStringExtra("FilePathToBeOpenAfterScan"));

        // A long press enters edit mode with its row selected; taps then toggle rows.
        activity.adapter.getView(photo, null, activity.mListView).performLongClick();
        // The long press both switches on editMode and puts the pressed row's uniqueStr into the
        // pending map.
        assertTrue(activity.editMode);
        assertTrue(activity.presenter.getPendingFiles().containsKey(b.uniqueStr));
        // The row view is fetched again so that the click uses a binding made after edit mode
        // began.
        first = activity.adapter.getView(0, null, activity.mListView);
        first.performClick();
        // The first tap adds the report to the selection (2 entries), and the second removes it
        // again (1). Only the photo is left to delete.
        assertEquals(2, activity.presenter.getPendingFiles().size());
        first.performClick();
        assertEquals(1, activity.presenter.getPendingFiles().size());
        // Lets posted work from the selection changes run before the menu item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The delete item asks for confirmation, then removes the record.
        ((View) activity.menuItem.getIconView().getParent()).performClick();
        // The latest dialog is the confirmation; deleting happens only after its positive button
        // is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checks the presenter's list first and then the stored rows, since the database delete
        // may finish later than the list update.
        waitFor(() -> activity.presenter.getFiles().size() == listed - 1);
        waitFor(() -> !storedNames().contains("photo.jpg"));
        assertTrue(storedNames().contains("report.txt"));

        // Still in edit mode: select all (the title's left button) takes every row, a second tap
        // none; deleting all empties the list and leaves edit mode.
        assertTrue(activity.editMode);
        // The title's left-button listener is read from its private field, because no view for
        // that button is reachable here. It is called with a null view.
        View.OnClickListener selectAll = ReflectionHelpers.getField(activity.mUnselectTitle, "mLeftButtonClickListener");
        selectAll.onClick(null);
        // Select-all takes every remaining row (listed - 1 after the photo's deletion). The second
        // tap clears the selection, and the third selects all again for the delete that follows.
        assertEquals(listed - 1, activity.presenter.getPendingFiles().size());
        selectAll.onClick(null);
        assertTrue(activity.presenter.getPendingFiles().isEmpty());
        selectAll.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((View) activity.menuItem.getIconView().getParent()).performClick();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting every row empties the list; edit mode is then expected to be off, and the
        // database to be empty too.
        waitFor(() -> activity.presenter.getFiles().isEmpty());
        assertFalse(activity.editMode);
        waitFor(() -> storedNames().isEmpty());
    }

    @Test
    public void aFileDownloadedFromTheComputerIsListedWhereItWasSaved() throws Exception {
        // The temporary folder is what the ComputerFiles session serves as the computer's shared
        // root; the file sits inside Photos.
        File shared = Files.createTempDirectory("pc-shared").toFile();
        File photos = new File(shared, "Photos");
        photos.mkdir();
        Files.write(new File(photos, "trip.txt").toPath(), "seaside".getBytes(StandardCharsets.UTF_8));
        ComputerFiles session = new ComputerFiles();
        session.start(shared);
        try {
            // Job 9's way: open the folder on the computer, choose the file and download it.
            RemoteFileActivity files = session.open();
            ContentMainFragment content = files.contentMainFragment;
            // The session's screen loads asynchronously, so each row is awaited before it is
            // tapped.
            ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, "Photos") != null);
            RemoteFileActivityTest.row(content, "Photos").itemContainer.performClick();
            ConnectedPhone.await(() -> !files.presenter.isRefreshing() && RemoteFileActivityTest.row(content, "trip.txt") != null);
            content.enterEditMode();
            ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, "trip.txt") != null);
            RemoteFileActivityTest.row(content, "trip.txt").itemContainer.performClick();
            // downloadOrOpenFile(0) acts on the selection made by the tap above while in edit
            // mode.
            content.downloadOrOpenFile(0);
            // The expected location comes from the same FileUtils2.getTargetDir lookup for the
            // extension, so the test tracks whatever folder it picks.
            File saved = new File(FileUtils2.getTargetDir(RuntimeEnvironment.getApplication(), ".txt", false), "trip.txt");
            // Waits for both the file on disk and its stored record before opening the saved-files
            // screen.
            ConnectedPhone.await(() -> saved.isFile() && storedNames().contains("trip.txt"));

            RecentSavedFileActivity received = Robolectric.buildActivity(RecentSavedFileActivity.class).setup().get();
            waitFor(() -> !received.presenter.getFiles().isEmpty());
            DownloadFile listed = null;
            for (DownloadFile file : received.presenter.getFiles()) {
                if ("trip.txt".equals(file.getName())) {
                    listed = file;
                }
            }
            assertNotNull(listed);
            // The listed record's save path must be the absolute path where the download actually
            // landed.
            assertEquals(saved.getAbsolutePath(), listed.getSavePath());
        } finally {
            // The session is stopped in finally so a failed assertion does not leave it running
            // for later tests.
            session.stop();
        }
    }
}
