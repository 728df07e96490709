package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.NewRemoteFileListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bralenix.BraleNixManager;
import app.remote.RemoteControlService;
import app.util3.FileUtils2;

/**
 * Job 9: the computer's files: the shared folder is listed, a folder opens, a folder is created
 * in it, a chosen file is downloaded to the phone's save location, a chosen file is deleted on the
 * computer, and a search finds names below a folder; a name that is no folder name is refused, and
 * a chosen file that left the computer is not downloaded: the user is told why.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();
    private File shared;

    @Before
    public void start() throws Exception {
        shared = tmp.newFolder("shared");
        Files.write(new File(shared, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File photos = new File(shared, "Photos");
        photos.mkdir();
        Files.write(new File(photos, "trip.txt").toPath(), "seaside".getBytes(StandardCharsets.UTF_8));
        session.start(shared);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listsOpensCreatesDownloadsAndDeletes() throws Exception {
        RemoteFileActivity files = session.open();
        ContentMainFragment content = files.contentMainFragment;
        ConnectedPhone.await(() -> names(files).equals(List.of("Photos", "notes.txt")));

        ConnectedPhone.await(() -> row(content, "Photos") != null);
        row(content, "Photos").itemContainer.performClick();
        ConnectedPhone.await(() -> names(files).equals(List.of("trip.txt")));

        content.onRightSecondButtonClick(null);
        Dialog create = ShadowDialog.getLatestDialog();
        find(create.getWindow().getDecorView(), EditText.class).setText("Albums");
        click(create, files.getString(R.string.ok));
        File photos = new File(shared, "Photos");
        ConnectedPhone.await(() -> names(files).contains("Albums"));
        assertTrue(new File(photos, "Albums").isDirectory());
        // a name that is no folder name: the computer refuses it and the user is told
        ShadowToast.reset();
        content.onRightSecondButtonClick(null);
        create = ShadowDialog.getLatestDialog();
        find(create.getWindow().getDecorView(), EditText.class).setText("a/b");
        click(create, files.getString(R.string.ok));
        ConnectedPhone.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(files.getString(R.string.file_create_dir_fail_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(photos, "a").exists());

        File saved = new File(FileUtils2.getTargetDir(RuntimeEnvironment.getApplication(), "txt", false), "trip.txt");
        assertFalse(saved.exists());
        // the edit button works once the folder has loaded
        ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        content.enterEditMode();
        ConnectedPhone.await(() -> row(content, "trip.txt") != null);
        row(content, "trip.txt").itemContainer.performClick();
        content.downloadOrOpenFile(0);
        ConnectedPhone.await(() -> saved.isFile() && saved.length() == 7);
        assertArrayEquals("seaside".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));

        // the edit button works once the folder has loaded
        ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        content.enterEditMode();
        ConnectedPhone.await(() -> row(content, "trip.txt") != null);
        row(content, "trip.txt").itemContainer.performClick();
        files.showDeleteDialog(false);
        click(ShadowDialog.getLatestDialog(), files.getString(R.string.delete));
        ConnectedPhone.await(() -> !names(files).contains("trip.txt"));
        assertFalse(new File(photos, "trip.txt").exists());
        assertTrue(new File(photos, "Albums").isDirectory());

        // search, as the search page asks: the first page of names holding the key, in the folder and below
        Files.write(new File(photos, "TRIP-plan.doc").toPath(), new byte[3]);
        List<String> found = new ArrayList<>();
        int[] code = {0};
        files.presenter.searchFiles(0, 100, "trip", null, new String[]{shared.getPath()}, 0, 0, false,
                (result, list) -> {
                    code[0] = result;
                    for (Object bean : list == null ? List.of() : list) {
                        found.add(((RemoteFileListResponseValue.RemoteFileBean) bean).getName());
                    }
                });
        ConnectedPhone.await(() -> code[0] != 0);
        assertEquals(1, code[0]);
        assertEquals(List.of("TRIP-plan.doc"), found);

        // a download that fails: the file left the computer after the folder was listed
        File gone = new File(photos, "gone.txt");
        Files.write(gone.toPath(), "gone".getBytes(StandardCharsets.UTF_8));
        files.presenter.refreshDirectory();
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && row(content, "gone.txt") != null);
        content.enterEditMode();
        ConnectedPhone.await(() -> row(content, "gone.txt") != null);
        row(content, "gone.txt").itemContainer.performClick();
        assertTrue(gone.delete());
        content.downloadOrOpenFile(0);
        ConnectedPhone.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        files.getString(R.string.no_available_file_can_be_downloaded)) != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), files.getString(R.string.download_failed_with_reason,
                files.getString(R.string.favorite_selection_hint_only_device_failed))));
        assertFalse(new File(FileUtils2.getTargetDir(RuntimeEnvironment.getApplication(), "txt", false), "gone.txt").exists());
        ShadowDialog.getLatestDialog().dismiss();
        content.exitEditMode(false);

        // leaving: back climbs out to the shared folder, then asks; leaving ends the session with the computer
        String leave = files.getString(R.string.finish_remote_transfer);
        for (int i = 0; i < 4 && !showing(leave); i++) {
            files.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        }
        click(ShadowDialog.getLatestDialog(), leave);
        assertTrue(files.isFinishing());
        session.filesScreen.pause().stop().destroy();
        assertFalse(RemoteControlService.getInstance(files).isPeerConnected());
        assertFalse(BraleNixManager.getInstance().isConnected());
        ConnectedPhone.await(() -> session.pc.received().stream()
                .anyMatch(m -> m.has("action") && "close".equals(m.get("action").getAsString())));
    }

    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    private static List<String> names(RemoteFileActivity files) {
        List<String> names = new ArrayList<>();
        for (Object bean : files.presenter.visibleFiles) {
            names.add(((RemoteFileListResponseValue.RemoteFileBean) bean).getName());
        }
        return names;
    }

    /** The list's row that shows the name, once the list shows it. */
    public static NewRemoteFileListAdapter.FileTypeViewHolder row(ContentMainFragment content, String name) {
        RecyclerView list = content.mRecyclerView;
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof NewRemoteFileListAdapter.FileTypeViewHolder
                    && name.contentEquals(((NewRemoteFileListAdapter.FileTypeViewHolder) holder).nameText.getText())) {
                return (NewRemoteFileListAdapter.FileTypeViewHolder) holder;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        assertNotNull(dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    private static View findText(View view, String text) {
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
