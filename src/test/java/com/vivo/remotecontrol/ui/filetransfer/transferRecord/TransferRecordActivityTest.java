package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.remote.RemoteControlService;

import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Job 11: the finished download records of the session are listed and can be selected. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordActivityTest {

    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsTheSessionsDownloadsAndSelectsThem() throws Exception {
        RemoteControlService.getInstance(RuntimeEnvironment.getApplication()).sessionId = "session-1";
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
        record.state = DownloadFile.STATE_SUCCESS;
        offMain(() -> {
            RemoteControlDatabase.getInstance().getRemoteFileDao().insertDownloadFile(record).blockingAwait();
            return null;
        });

        TransferRecordActivity activity = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
        waitFor(() -> activity.downloadFragment.getItemCount2() == 1);
        assertEquals("notes.txt", activity.downloadFragment.recentDownloads.get(0).getDownloadFile().getName());
        assertEquals(0, activity.mPager.getCurrentItem());

        activity.startEditMode();
        activity.downloadFragment.selectAll(true);
        assertEquals(1, activity.downloadFragment.getSelectedCount());
        assertTrue(activity.inSelectMode);
    }
}
