/*
 * Checks the provider's remoteSearch while a file session with a computer is open.
 * ComputerFiles.start serves a temporary folder with two files, and open shows the remote file
 * screen. Once that screen's list is filled, a query's selection string is matched against the
 * computer's file names. Each query runs on its own thread, as a binder call would, and
 * ConnectedPhone.await waits for that thread to end. stop closes the session after each test.
 */
package com.vivo.remotecontrol.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 21 (a JVM of its own, as the connected phone needs a fresh process): while the computer's files
 * are open, the provider's search is answered from the computer's files, with the connected device.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteContorlProviderSearchTest {
    private static final String BASE = "content://com.vivo.remotecontrol.provider/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        File shared = tmp.newFolder("shared");
        // Only one of the two names contains "report", so that search must give exactly one row;
        // the file sizes play no part.
        Files.write(new File(shared, "report-2026.txt").toPath(), new byte[4]);
        Files.write(new File(shared, "notes.txt").toPath(), new byte[2]);
        session.start(shared);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void aSearchWhileConnectedForFilesAsksTheComputer() throws Exception {
        RemoteFileActivity files = session.open();
        // the computer's files are listed; the computer switched the session to file transfer as it answered
        ConnectedPhone.await(() -> !files.presenter.visibleFiles.isEmpty());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        AtomicReference<Cursor> found = new AtomicReference<>();
        // The query blocks until the computer answers, so it runs off the test thread, the way a
        // binder thread would call the provider.
        Thread binder = new Thread(() -> found.set(resolver.query(Uri.parse(BASE + "remoteSearch"), null, "report", null, null)));
        binder.start();
        ConnectedPhone.await(() -> !binder.isAlive());
        Cursor rows = found.get();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("report-2026.txt", rows.getString(rows.getColumnIndexOrThrow("fileName")));
        assertEquals(ComputerFiles.CODE, rows.getString(rows.getColumnIndexOrThrow("deviceCode")));
        // connectState 1 together with errorCode 0 is the answer for a connected, successful
        // search.
        assertEquals(1, rows.getInt(rows.getColumnIndexOrThrow("connectState")));
        assertEquals(0, rows.getInt(rows.getColumnIndexOrThrow("errorCode")));

        // a search that finds nothing answers no rows, not the last search's
        Thread again = new Thread(() -> found.set(resolver.query(Uri.parse(BASE + "remoteSearch"), null, "budget", null, null)));
        again.start();
        ConnectedPhone.await(() -> !again.isAlive());
        assertEquals(0, found.get().getCount());
    }
}
