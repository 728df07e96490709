/*
 * Drives real downloads from a ComputerFiles session while the transfer records screen is open.
 * RtcImpl's callback is wrapped in a dynamic proxy so that chosen split messages can be held or
 * dropped before they reach the phone. Pause and resume are tested on a large file, a row's delete
 * on two finished downloads, and the resend of a lost split on a third file. Helpers read the
 * transfer manager's task list and the download RecyclerView's bound rows, so checks see what the
 * user would see. The held latch is released in finally so no thread stays blocked.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.offMain;
import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.rows;
import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.storedRecords;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bralenix.BraleNixManager;
import app.bralenix.DownloadFileInfo;
import app.rtc.impl.RtcImpl;
import app.util3.FileUtils2;

import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.ContentMainFragment;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivityTest;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.download.DownListAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import rtc.WebrtcCallback;

/**
 * Job 11: the records of downloads from a computer (ComputerFiles', on the loopback stand-ins). A
 * class of its own: the phone registers with the backend once a process, and the other records
 * tests start a backend of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordTest {

    /**
     * Job 11: a download started while the records are open begins, its header's button says what
     * it does; it is paused and resumed from its record on Wi-Fi, without the mobile-data question,
     * and its bytes then all arrive; a finished download's own delete button deletes that record,
     * not the others, and the list follows; a split lost on the way is sent again.
     */
    @Test
    public void resumesADownloadOnWifiAndARowsDeleteDeletesThatDownload() throws Exception {
        // Files go one level down, in Films, because the root does not offer the edit mode that
        // download() needs.
        File root = Files.createTempDirectory("pc-shared").toFile();
        // in a folder: at the computer's root a tap opens a file, as edit mode is not offered there
        File shared = new File(root, "Films");
        assertTrue(shared.mkdir());
        // 64 MiB (67,108,864 bytes) of random data from seed 11, so the content can be compared
        // byte for byte and the transfer lasts long enough to be paused.
        byte[] film = new byte[64 * 1024 * 1024];
        new Random(11).nextBytes(film);
        Files.write(new File(shared, "film.bin").toPath(), film);
        Files.write(new File(shared, "notes.txt").toPath(), "notes".getBytes());
        // 20 × 64 KiB = 1,310,720 bytes from seed 13, for the lost-split check.
        byte[] slides = new byte[20 * 64 * 1024];
        new Random(13).nextBytes(slides);
        Files.write(new File(shared, "slides.bin").toPath(), slides);
        ComputerFiles session = new ComputerFiles();
        session.start(root);
        // The latch the first proxy waits on; counting it down releases every split it holds.
        CountDownLatch held = new CountDownLatch(1);
        try {
            RemoteFileActivity files = session.open();
            ConnectedPhone.await(() -> RemoteFileActivityTest.row(files.contentMainFragment, "Films") != null);
            RemoteFileActivityTest.row(files.contentMainFragment, "Films").itemContainer.performClick();
            Application app = RuntimeEnvironment.getApplication();
            // The real callback is kept so both proxies can forward every message they let through
            // to it.
            WebrtcCallback phone = RtcImpl.INSTANCE.iWebrtcCallBack;
            File savedFilm = new File(FileUtils2.getTargetDir(app, "bin", false), "film.bin");
            File savedNotes = new File(FileUtils2.getTargetDir(app, "txt", false), "notes.txt");
            // the records (the title's transfer button) stay open while the download starts: its
            // first bytes come
            TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
            // the link holds the film's later splits until the pause is tapped, so it is tapped mid-way
            RtcImpl.INSTANCE.iWebrtcCallBack = (WebrtcCallback) Proxy.newProxyInstance(WebrtcCallback.class.getClassLoader(),
                    new Class<?>[]{WebrtcCallback.class}, (proxy, method, args) -> {
                        // Two-argument calls whose second argument is a byte array carrying
                        // film.bin split 8 or later wait on the latch. Splits 0 to 7 pass, so
                        // progress becomes positive while the rest wait until after the pause tap;
                        // every other call is forwarded unchanged.
                        if (args != null && args.length == 2 && args[1] instanceof byte[] && splitIndex((byte[]) args[1], "film.bin") >= 8) {
                            held.await();
                        }
                        return method.invoke(phone, args);
                    });
            download(files, "film.bin");
            // Progress is -1 until the manager has a task, so this waits for real bytes, not just
            // a queued task.
            ConnectedPhone.await(() -> downloadProgress("film.bin") > 0);
            // pause: its row's pause button, once the first bytes are in
            DownListAdapter.TransferListItemViewHolder downloading = null;
            // Idles the main looper for up to 20 s of real time until the row exists, its pause
            // button is visible and progress is above 0. If the deadline passes with no row, the
            // click below fails with a NullPointerException.
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                    && (downloading == null || downloading.pauseButton.getVisibility() != View.VISIBLE || downloadProgress("film.bin") == 0); ) {
                shadowOf(Looper.getMainLooper()).idle();
                downloading = row(activity, "film.bin");
            }
            // While the download runs, the header's visible button offers pause-all.
            assertEquals(activity.getString(R.string.menu_pause_all), headerButton(activity));
            downloading.pauseButton.performClick();
            // The latch is released only after the pause tap, so the held splits arrive once the
            // pause is in effect.
            held.countDown();
            ConnectedPhone.await(() -> row(activity, "film.bin").resumeButton.getVisibility() == View.VISIBLE);
            // Once paused, the header button changes to the wait-all text.
            assertEquals(activity.getString(R.string.menu_remote_wait_all), headerButton(activity));
            ConnectedPhone.pause(1500);
            // After 1.5 s of pause, the saved film file still does not exist.
            assertFalse(savedFilm.exists());

            // resume, on Wi-Fi: no question about mobile data; the computer goes on and the file is whole
            Dialog before = ShadowDialog.getLatestDialog();
            row(activity, "film.bin").resumeButton.performClick();
            // The same latest dialog before and after resume means no new dialog, such as the
            // mobile-data question, was shown.
            assertEquals(before, ShadowDialog.getLatestDialog());
            ConnectedPhone.await(() -> savedFilm.length() == film.length);
            // Waits until the length matches, then checks every byte against the source.
            assertArrayEquals(film, Files.readAllBytes(savedFilm.toPath()));

            // two finished downloads; the notes row's own delete deletes the notes record only
            download(files, "notes.txt");
            // "notes" is 5 bytes; two stored records means both downloads finished.
            ConnectedPhone.await(() -> savedNotes.length() == 5 && storedRecords() == 2);
            ConnectedPhone.await(() -> row(activity, "notes.txt") != null && row(activity, "film.bin") != null);
            // Gives the list time to bind both finished rows before the delete is tapped.
            ConnectedPhone.pause(1500);
            row(activity, "notes.txt").deleteButton.performClick();
            ((VDialog) activity.selectAllDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Counts again after a further 500 ms so a late second delete would still be caught,
            // and checks that the record left is the film.
            ConnectedPhone.await(() -> storedRecords() == 1);
            ConnectedPhone.pause(500);
            assertEquals(1, storedRecords());
            assertEquals("film.bin", offMain(() -> RemoteControlDatabase.getInstance().getRemoteFileDao()
                    .queryDownloadFiles(DownloadFile.STATE_SUCCESS, 0)).get(0).getName());
            // The list then drops the notes row and keeps the film row.
            ConnectedPhone.await(() -> row(activity, "notes.txt") == null && row(activity, "film.bin") != null);

            // the link loses one split of the next download: the phone asks for the splits again
            // from there, and the file arrives whole
            AtomicBoolean lost = new AtomicBoolean();
            // Returns null instead of forwarding for exactly one message: the first carrying
            // slides.bin split 5. compareAndSet lets the resent split 5 pass, and every other call
            // is forwarded.
            RtcImpl.INSTANCE.iWebrtcCallBack = (WebrtcCallback) Proxy.newProxyInstance(WebrtcCallback.class.getClassLoader(),
                    new Class<?>[]{WebrtcCallback.class}, (proxy, method, args) -> args != null && args.length == 2
                            && args[1] instanceof byte[] && splitIndex((byte[]) args[1], "slides.bin") == 5
                            && lost.compareAndSet(false, true) ? null : method.invoke(phone, args));
            File savedSlides = new File(FileUtils2.getTargetDir(app, "bin", false), "slides.bin");
            download(files, "slides.bin");
            // Completion is judged by length, then lost.get() proves the drop happened and the
            // bytes prove the resend filled the gap.
            ConnectedPhone.await(() -> savedSlides.length() == slides.length);
            assertTrue(lost.get());
            assertArrayEquals(slides, Files.readAllBytes(savedSlides.toPath()));
        } finally {
            // Releases any thread still held by the first proxy even when an assertion failed.
            held.countDown();
            session.stop();
        }
    }

    /** Chooses the file in the computer's folder and downloads it, as the RemoteFile screen's edit mode does. */
    private static void download(RemoteFileActivity files, String name) {
        ContentMainFragment content = files.contentMainFragment;
        // Waits for the folder listing to finish refreshing and show the file before edit mode is
        // entered.
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && RemoteFileActivityTest.row(content, name) != null);
        content.enterEditMode();
        assertTrue(content.isEditMode);
        // The row is awaited again because entering edit mode can rebind the list.
        ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, name) != null);
        RemoteFileActivityTest.row(content, name).itemContainer.performClick();
        // Index 0 with the selection just made starts the download of the tapped file.
        content.downloadOrOpenFile(0);
    }

    /** The index of the file's split that the message carries, or -1 for another message. */
    private static int splitIndex(byte[] message, String name) {
        try {
            // Any message is tried as a FileTransferData; bytes from another message may still
            // parse, so the path suffix check decides whether it belongs to the named file.
            FileTransferDataProto.FileTransferData split = FileTransferDataProto.FileTransferData.parseFrom(message);
            return split.getPath().endsWith(name) ? split.getIndex() : -1;
        } catch (IOException e) {
            // Bytes that fail to parse are treated as another message.
            return -1;
        }
    }

    /** The text of the download header's start-all / pause-all button, as the list binds it. */
    private static String headerButton(TransferRecordActivity activity) {
        // Only currently bound holders are scanned, and the first header whose action button is
        // visible gives the text; returns null when none is bound.
        for (RecyclerView.ViewHolder holder : rows(activity.downloadFragment.mRecyclerView)) {
            if (holder instanceof DownListAdapter.TitleViewHolder
                    && ((DownListAdapter.TitleViewHolder) holder).actionButton.getVisibility() == View.VISIBLE) {
                return ((DownListAdapter.TitleViewHolder) holder).actionButton.getButtonTextView().getText().toString();
            }
        }
        return null;
    }

    private static double downloadProgress(String name) {
        DownloadFileInfo info = downloadInfo(name);
        // Returns -1 when the manager has no task for the name, so "> 0" checks stay false until a
        // task exists and has bytes in.
        return info == null ? -1 : info.getProgress();
    }

    /** The download as the transfer manager has it now. */
    private static DownloadFileInfo downloadInfo(String name) {
        for (Object info : BraleNixManager.getInstance().getTaskInfos()) {
            // The task list comes as plain Objects, each cast to DownloadFileInfo; the first whose
            // file name matches is returned.
            if (name.equals(((DownloadFileInfo) info).getDownloadFile().getName())) {
                return (DownloadFileInfo) info;
            }
        }
        return null;
    }

    /** The download list's row that shows the file's name, as the list binds it. */
    private static DownListAdapter.TransferListItemViewHolder row(TransferRecordActivity activity, String name) {
        for (RecyclerView.ViewHolder holder : rows(activity.downloadFragment.mRecyclerView)) {
            if (holder instanceof DownListAdapter.TransferListItemViewHolder
                    && name.contentEquals(((DownListAdapter.TransferListItemViewHolder) holder).fileNameText.getText())) {
                return (DownListAdapter.TransferListItemViewHolder) holder;
            }
        }
        return null;
    }
}
