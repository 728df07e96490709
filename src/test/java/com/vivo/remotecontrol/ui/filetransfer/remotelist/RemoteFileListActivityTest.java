/*
 * Checks the remote folder list screen. A real shared folder is served through ComputerFiles for
 * each test. The connection is made by first opening RemoteFileActivity and waiting for its three
 * root entries. RemoteFileListActivity is then built from that activity's context, and each folder
 * it opens is built by hand from the Intent it started. names() reads the presenter's current
 * list, which is the order the rows are shown in.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListAdapter;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: the folder list screen lists the computer's shared folder, opens a folder in a screen of
 * its own, filters the names by what is typed in its search box, and selects at most 20 files at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileListActivityTest {
    /**
     * TemporaryFolder deletes the shared tree after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        File shared = tmp.newFolder("shared");
        Files.write(new File(shared, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File photos = new File(shared, "Photos");
        photos.mkdir();
        Files.write(new File(photos, "trip.txt").toPath(), "seaside".getBytes(StandardCharsets.UTF_8));
        File many = new File(shared, "Many");
        many.mkdir();
        // Writes 21 one-byte files, one more than the selection cap of 20 checked at the end.
        for (int i = 0; i < 21; i++) {
            Files.write(new File(many, "f" + i + ".txt").toPath(), new byte[1]);
        }
        session.start(shared);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listsOpensAFolderAndFilters() throws Exception {
        RemoteFileActivity files = session.open();
        // The root holds three entries: notes.txt, Photos and Many.
        ConnectedPhone.await(() -> files.presenter.visibleFiles.size() == 3);

        RemoteFileListActivity top = Robolectric.buildActivity(RemoteFileListActivity.class,
                new Intent(files, RemoteFileListActivity.class)).setup().get();
        // The expected order is Many, notes.txt, Photos. Sorting by case-sensitive code points
        // would give Many, Photos, notes.txt, so the list is not in plain String order.
        ConnectedPhone.await(() -> names(top).equals(List.of("Many", "notes.txt", "Photos")));

        ListAdapter rows = top.mListView.getAdapter();
        // The row's position is taken from names(), which works because the adapter shows the
        // presenter's list in the same order.
        rows.getView(names(top).indexOf("Photos"), null, top.mListView).performClick();
        Intent opened = ConnectedPhone.awaitStarted(top, RemoteFileListActivity.class);
        assertNotNull(opened);
        // Robolectric does not launch started activities, so the started Intent is used to build
        // the child screen directly.
        RemoteFileListActivity photos = Robolectric.buildActivity(RemoteFileListActivity.class, opened).setup().get();
        assertEquals("Photos", photos.mTitleTv.getText().toString());
        ConnectedPhone.await(() -> names(photos).equals(List.of("trip.txt")));

        // "NOTE" matches notes.txt, so the filter ignores case; clearing the box brings back the
        // full list in its original order.
        top.mSearchEt.setText("NOTE");
        assertEquals(List.of("notes.txt"), names(top));
        top.mSearchEt.setText("");
        assertEquals(List.of("Many", "notes.txt", "Photos"), names(top));

        // select all in a folder of 21 files: 20 are chosen and the user is told why
        rows.getView(names(top).indexOf("Many"), null, top.mListView).performClick();
        RemoteFileListActivity many = Robolectric.buildActivity(RemoteFileListActivity.class,
                ConnectedPhone.awaitStarted(top, RemoteFileListActivity.class)).setup().get();
        ConnectedPhone.await(() -> names(many).size() == 21);
        // The title's right button turns on selection before select-all is tapped.
        many.mTitleRightBtn.performClick();
        many.mAllSelectTv.performClick();
        // Select-all on 21 files stops at 20, shown in the count text, and a toast gives the limit
        // as the reason.
        assertEquals(many.getString(R.string.already_select, 20), many.mSelectNumTv.getText().toString());
        assertEquals(many.getString(R.string.download_selected_num_limit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The cast is needed because the screen's presenter field is not typed as
     * RemoteFileListPresenter.
     */
    private static List<String> names(RemoteFileListActivity screen) {
        List<String> names = new ArrayList<>();
        for (RemoteFileListResponse.RemoteFileBean bean : ((RemoteFileListPresenter) screen.presenter).getFileList()) {
            names.add(bean.getName());
        }
        return names;
    }
}
