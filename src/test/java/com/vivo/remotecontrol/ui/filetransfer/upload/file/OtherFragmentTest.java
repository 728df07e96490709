/*
 * Tests the send screen's other-files page against a media index with known files. Each test
 * installs the app's providers and builds MainTransferActivity; the first also registers a primary
 * storage volume and an in-memory media index holding a PDF and an EPUB, then drives the category
 * list by taps. rows() forces a fixed 1080 by 2000 layout so the list's on-screen holders exist,
 * and tap() climbs to the nearest clickable ancestor, clicks it and drains the main looper. The
 * config's shadows leave TabHost to the framework, so a tab's content is visible only while its
 * tab is shown.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.transfer.TransferManager2;
import app.util3.StorageManagerUtil;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.filetransfer.upload.ComputerSession;
import com.vivo.remotecontrol.ui.filetransfer.upload.PhoneMediaStore;
import com.vivo.remotecontrol.ui.filetransfer.upload.PhoneTabHost;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 10's other-files page: the send screen's "Other files" tab sorts the phone's indexed files
 * into categories; one tap on a category shows its files, each once, and a tap on a file chooses it.
 * Its files tab names the phone's storage over the folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneTabHost.class, PhoneTabHost.PhoneTabSpec.class})
public class OtherFragmentTest {

    @Test
    public void aCategoryOpensWithOneTapAndItsFileIsChosen() throws Exception {
        // The app's providers are installed before anything else queries them.
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        StorageManager manager = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // A primary emulated volume, so getInnerStoragePath below resolves to the phone's storage.
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        File storage = new File(StorageManagerUtil.getInnerStoragePath(RuntimeEnvironment.getApplication()));
        PhoneMediaStore media = PhoneMediaStore.install();
        // Two indexed files of different types, each in its own folder; only the PDF is expected
        // under the other_office category.
        File report = new File(storage, "Documents/report.pdf");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), new byte[1000]);
        media.add(report, "application/pdf", 0);
        File book = new File(storage, "Books/novel.epub");
        book.getParentFile().mkdirs();
        Files.write(book.toPath(), new byte[2000]);
        media.add(book, "application/epub+zip", 0);

        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        // findText locates the tab by its label, and tap() climbs to its clickable parent.
        tap(MainTransferActivityTest.findText(send.getWindow().getDecorView(), send.getString(R.string.transfer_tab_other)));
        OtherFragment other = send.mOtherFragment;
        // The categories load asynchronously, so the adapter is polled until it has items.
        ComputerSession.waitFor("the categories are listed", () -> other.categoryAdapter.hasItems());

        // one tap on "Documents" shows its file, and only there
        for (RecyclerView.ViewHolder row : rows(other.categoryList)) {
            // The first category row whose title matches other_office is tapped once.
            if (row instanceof FileCategoryAdapter.CategoryViewHolder
                    && send.getString(R.string.other_office).contentEquals(((FileCategoryAdapter.CategoryViewHolder) row).titleView.getText())) {
                tap(row.itemView);
                break;
            }
        }
        List<String> files = new ArrayList<>();
        RecyclerView.ViewHolder reportRow = null;
        // After the tap the same list holds file rows; collecting every file row's name shows the
        // report appears exactly once and the EPUB not at all.
        for (RecyclerView.ViewHolder row : rows(other.categoryList)) {
            if (row instanceof FileCategoryAdapter.FileViewHolder) {
                files.add(((FileCategoryAdapter.FileViewHolder) row).nameView.getText().toString());
                reportRow = row;
            }
        }
        assertEquals(Arrays.asList("report.pdf"), files);

        // reportRow is the last file row seen, which is the report's since the list holds only it.
        tap(reportRow.itemView);
        // The choice is checked both in the shared tree of chosen files and in the transfer
        // manager's count, which must be exactly one.
        ComputerSession.waitFor("the file is chosen", () -> TreeRoot.getInstance().isFileSelected(report.getAbsolutePath()));
        assertEquals(1, TransferManager2.getInstance().getSelectedCount2());
        // choosing a file leaves its folder on the phone writable
        assertTrue(Files.getPosixFilePermissions(report.getParentFile().toPath()).contains(PosixFilePermission.OWNER_WRITE));
    }

    @Test
    public void theFilesTabNamesThePhoneStorage() throws Exception {
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        View window = send.getWindow().getDecorView();
        tap(MainTransferActivityTest.findText(window, send.getString(R.string.transfer_tab_other)));
        // The second tab is reached through the same label search and tap.
        tap(MainTransferActivityTest.findText(window, send.getString(R.string.file_explorer)));
        // the label over the phone's folders names its storage
        assertNotNull(MainTransferActivityTest.findText(window, send.getString(R.string.phone_storage)));
    }

    /** The list's rows, laid out as on the phone's screen. */
    private static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // A fixed 1080 by 2000 measure and layout makes the RecyclerView create children for what
        // fits; rows beyond that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    private static void tap(View view) {
        assertNotNull(view);
        // Labels found by text are often not clickable themselves, so the walk climbs to the
        // nearest clickable ancestor and stops at the top of the hierarchy.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Draining the main looper lets the click's posted work finish before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
