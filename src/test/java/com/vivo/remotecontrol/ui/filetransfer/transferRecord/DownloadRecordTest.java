package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.offMain;
import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.rows;
import static com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivityTest.storedRecords;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bralenix.BraleNixManager;
import app.bralenix.DownloadFileInfo;
import app.util3.FileUtils2;

import com.torviria.widget.dialog.c_2;
import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;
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
import java.nio.file.Files;
import java.util.Random;

/**
 * Job 11: the records of downloads from a computer (ComputerFiles', on the loopback stand-ins). A
 * class of its own: the phone registers with the backend once a process, and the other records
 * tests start a backend of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordTest {

    /**
     * Job 11: a download in progress is paused and resumed from its record on Wi-Fi, without the
     * mobile-data question, and its bytes then all arrive; a finished download's own delete button
     * deletes that record, not the others, and the list follows.
     */
    @Test
    public void resumesADownloadOnWifiAndARowsDeleteDeletesThatDownload() throws Exception {
        File shared = Files.createTempDirectory("pc-shared").toFile();
        byte[] film = new byte[64 * 1024 * 1024];
        new Random(11).nextBytes(film);
        Files.write(new File(shared, "film.bin").toPath(), film);
        Files.write(new File(shared, "notes.txt").toPath(), "notes".getBytes());
        ComputerFiles session = new ComputerFiles();
        session.start(shared);
        try {
            RemoteFileActivity files = session.open();
            Application app = RuntimeEnvironment.getApplication();
            File savedFilm = new File(FileUtils2.getTargetDir(app, "bin", false), "film.bin");
            File savedNotes = new File(FileUtils2.getTargetDir(app, "txt", false), "notes.txt");
            // the user looks at the (empty) records and goes back, then downloads
            Robolectric.buildActivity(TransferRecordActivity.class).setup().pause().stop().destroy();
            download(files, "film.bin");
            // the records, opened again (the title's transfer button) as the download starts
            ConnectedPhone.await(() -> downloadState("film.bin") == 2 || downloadState("film.bin") == 3);
            TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
            // pause: its row's pause button, once the first bytes are in
            DownListAdapter.TransferListItemViewHolder downloading = null;
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                    && (downloading == null || downloading.pauseButton.getVisibility() != View.VISIBLE || downloadProgress("film.bin") == 0); ) {
                shadowOf(Looper.getMainLooper()).idle();
                downloading = row(activity, "film.bin");
            }
            downloading.pauseButton.performClick();
            ConnectedPhone.await(() -> row(activity, "film.bin").resumeButton.getVisibility() == View.VISIBLE);
            ConnectedPhone.pause(1500);
            assertFalse(savedFilm.exists());

            // resume, on Wi-Fi: no question about mobile data; the computer goes on and the file is whole
            Dialog before = ShadowDialog.getLatestDialog();
            row(activity, "film.bin").resumeButton.performClick();
            assertEquals(before, ShadowDialog.getLatestDialog());
            ConnectedPhone.await(() -> savedFilm.length() == film.length);
            assertArrayEquals(film, Files.readAllBytes(savedFilm.toPath()));

            // two finished downloads; the notes row's own delete deletes the notes record only
            download(files, "notes.txt");
            ConnectedPhone.await(() -> savedNotes.length() == 5 && storedRecords() == 2);
            ConnectedPhone.await(() -> row(activity, "notes.txt") != null && row(activity, "film.bin") != null);
            ConnectedPhone.pause(1500);
            row(activity, "notes.txt").deleteButton.performClick();
            ((c_2) activity.selectAllDialog).i(DialogInterface.BUTTON_POSITIVE).performClick();
            ConnectedPhone.await(() -> storedRecords() == 1);
            ConnectedPhone.pause(500);
            assertEquals(1, storedRecords());
            assertEquals("film.bin", offMain(() -> RemoteControlDatabase.getInstance().getRemoteFileDao()
                    .queryDownloadFiles(DownloadFile.STATE_SUCCESS, 0)).get(0).getName());
            ConnectedPhone.await(() -> row(activity, "notes.txt") == null && row(activity, "film.bin") != null);
        } finally {
            session.stop();
        }
    }

    /** Chooses the file in the computer's folder and downloads it, as the RemoteFile screen's edit mode does. */
    private static void download(RemoteFileActivity files, String name) {
        ContentMainFragment content = files.contentMainFragment;
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && RemoteFileActivityTest.row(content, name) != null);
        content.enterEditMode();
        ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, name) != null);
        RemoteFileActivityTest.row(content, name).itemContainer.performClick();
        content.downloadOrOpenFile(0);
    }

    private static int downloadState(String name) {
        DownloadFileInfo info = downloadInfo(name);
        return info == null ? -1 : info.getState();
    }

    private static double downloadProgress(String name) {
        DownloadFileInfo info = downloadInfo(name);
        return info == null ? -1 : info.getProgress();
    }

    /** The download as the transfer manager has it now. */
    private static DownloadFileInfo downloadInfo(String name) {
        for (Object info : BraleNixManager.getInstance().getTaskInfos()) {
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
