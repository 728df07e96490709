/*
 * Drives `RemoteFileActivity` in Robolectric against a `ComputerFiles` session whose shared folder
 * is built in `start`. Each step acts through the UI or the presenter, then polls with
 * `ConnectedPhone.await` until `presenter.visibleFiles`, the view tree, a toast or a dialog
 * reflects the result. It also checks the real files on disk, so both the screen and the
 * computer's folder are confirmed. The helpers below find views by text or type, climb to
 * clickable ancestors, and force measure and layout so that rows and positions can be read without
 * a real frame.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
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
import org.robolectric.annotation.Config;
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
 * Job 9: the computer's files, on a phone: the shared folder is listed (the list, its toolbar and
 * its send button show in the window, the side navigation's rows fit it), a folder opens, a folder
 * is created in it from the toolbar, a chosen file is downloaded to the phone's save location and
 * another deleted on the computer from the edit menu, and a search finds names below a folder; a
 * name that is no folder name is refused, and a chosen file that left the computer is not
 * downloaded: the user is told why. The send button opens the send screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RemoteFileActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();
    /**
     * The computer's shared root; the test reads and changes files under it directly to check what
     * the screen did.
     */
    private File shared;

    @Before
    public void start() throws Exception {
        shared = tmp.newFolder("shared");
        // `notes.txt` holds 5 bytes and `Photos/trip.txt` holds "seaside", 7 bytes; the download
        // check below relies on that length.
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
        // `session.open()` gives back the running files screen, already bound to the session.
        RemoteFileActivity files = session.open();
        ContentMainFragment content = files.contentMainFragment;
        // `names` keeps the presenter's order, so this also checks that "Photos" comes before
        // "notes.txt".
        ConnectedPhone.await(() -> names(files).equals(List.of("Photos", "notes.txt")));

        // on a phone the list shows in the window, under its toolbar, with the send button
        View window = files.getWindow().getDecorView();
        // Waits until the row has been laid out, since the `inWindow` checks below need real
        // sizes.
        ConnectedPhone.await(() -> findText(window, "notes.txt") != null);
        assertTrue(inWindow(window, content.mTitleView));
        assertTrue(inWindow(window, findText(window, "Photos")));
        assertTrue(inWindow(window, findText(window, "notes.txt")));
        View send = findText(window, files.getString(R.string.send_files_to_computer));
        assertTrue(inWindow(window, send));
        tap(send);
        // The shadow records started intents; this takes the one the send button started.
        Intent sending = shadowOf(files).getNextStartedActivity();
        assertEquals(MainTransferActivity.class.getName(), sending.getComponent().getClassName());
        // the side navigation's rows (recent, the computer's files) each fit the window
        RecyclerView navigation = files.sideFragment.mRecyclerView;
        // Forces measure and layout at the window's exact size, so that row positions exist
        // without waiting for a layout pass.
        navigation.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        navigation.layout(0, 0, window.getWidth(), window.getHeight());
        for (int i = 0; i < 2; i++) {
            View navRow = navigation.getLayoutManager().findViewByPosition(i);
            assertNotNull("navigation row " + i, navRow);
            // Rows 0 and 1 must each end at or above the window's bottom edge.
            assertTrue("navigation row " + i + " ends at " + navRow.getBottom(), navRow.getBottom() <= window.getHeight());
        }

        ConnectedPhone.await(() -> row(content, "Photos") != null);
        // A click on the row's container opens the folder.
        row(content, "Photos").itemContainer.performClick();
        ConnectedPhone.await(() -> names(files).equals(List.of("trip.txt")));
        // a folder's names sort Latin letters and digits before Chinese ones
        File plan = new File(new File(shared, "Photos"), "行程.txt");
        // One byte is enough, because only the name's place in the order is checked.
        Files.write(plan.toPath(), new byte[1]);
        files.presenter.refreshDirectory();
        // Waits for the refresh to finish as well, so the size check does not read the list from
        // before the refresh.
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && names(files).size() == 2);
        assertEquals(List.of("trip.txt", "行程.txt"), names(files));
        // The file is removed and the folder refreshed, so the later steps see only `trip.txt`.
        assertTrue(plan.delete());
        files.presenter.refreshDirectory();
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && names(files).equals(List.of("trip.txt")));

        // a new folder, from the toolbar over the folder's list
        tap(content.mTopToolBar.findViewById(R.id.right_second_button));
        Dialog create = ShadowDialog.getLatestDialog();
        // The first `EditText` in the dialog is its name field.
        find(create.getWindow().getDecorView(), EditText.class).setText("Albums");
        click(create, files.getString(R.string.ok));
        File photos = new File(shared, "Photos");
        ConnectedPhone.await(() -> names(files).contains("Albums"));
        // Checks the disk as well as the list, so the folder was really made on the computer.
        assertTrue(new File(photos, "Albums").isDirectory());
        // a name that is no folder name, or one the folder holds: the computer refuses it and the user is told
        for (String refused : new String[]{"a/b", "Albums"}) {
            // Clearing the toasts makes the wait below see only the toast from this round.
            ShadowToast.reset();
            tap(content.mTopToolBar.findViewById(R.id.right_second_button));
            create = ShadowDialog.getLatestDialog();
            find(create.getWindow().getDecorView(), EditText.class).setText(refused);
            click(create, files.getString(R.string.ok));
            ConnectedPhone.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(files.getString(R.string.file_create_dir_fail_hint), ShadowToast.getTextOfLatestToast());
        }
        // The slash in "a/b" did not make a folder "a" either.
        assertFalse(new File(photos, "a").exists());

        File saved = new File(FileUtils2.getTargetDir(RuntimeEnvironment.getApplication(), "txt", false), "trip.txt");
        // The file must be absent at first, so that its presence later proves the download.
        assertFalse(saved.exists());
        // the edit button works once the folder has loaded; the edit menu saves the chosen file to the phone
        ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        tap(content.mTopToolBar.findViewById(R.id.right_first_button));
        ConnectedPhone.await(() -> row(content, "trip.txt") != null);
        row(content, "trip.txt").itemContainer.performClick();
        String save = files.getString(R.string.save_to_phone);
        // the menu slides in over the bottom of the window
        ConnectedPhone.await(() -> inWindow(window, findText(window, save)));
        tap(findText(window, save));
        // 7 is the byte length of "seaside" in UTF-8.
        ConnectedPhone.await(() -> saved.isFile() && saved.length() == 7);
        assertArrayEquals("seaside".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));

        // the edit button works once the folder has loaded; the edit menu deletes the chosen file
        ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        tap(content.mTopToolBar.findViewById(R.id.right_first_button));
        ConnectedPhone.await(() -> row(content, "trip.txt") != null);
        row(content, "trip.txt").itemContainer.performClick();
        String delete = files.getString(R.string.delete);
        ConnectedPhone.await(() -> inWindow(window, findText(window, delete)));
        tap(findText(window, delete));
        // The confirmation dialog's button carries the same "delete" label as the menu entry.
        click(ShadowDialog.getLatestDialog(), files.getString(R.string.delete));
        ConnectedPhone.await(() -> !names(files).contains("trip.txt"));
        assertFalse(new File(photos, "trip.txt").exists());
        // Only the chosen file went; the folder created earlier is still there.
        assertTrue(new File(photos, "Albums").isDirectory());

        // search, as the search page asks: the first page of names holding the key, in the folder and below
        Files.write(new File(photos, "TRIP-plan.doc").toPath(), new byte[3]);
        List<String> found = new ArrayList<>();
        // A one-element array lets the callback store the result; 0 means the callback has not run
        // yet.
        int[] code = {0};
        files.presenter.searchFiles(0, 100, "trip", null, new String[]{shared.getPath()}, 0, 0, false,
                (result, list) -> {
                    code[0] = result;
                    // A null list is treated as no hits.
                    for (Object bean : list == null ? List.of() : list) {
                        found.add(((RemoteFileListResponseValue.RemoteFileBean) bean).getName());
                    }
                });
        ConnectedPhone.await(() -> code[0] != 0);
        // The search should report result code 1 with the one hit.
        assertEquals(1, code[0]);
        assertEquals(List.of("TRIP-plan.doc"), found);

        // a download that fails: the file left the computer after the folder was listed
        File gone = new File(photos, "gone.txt");
        Files.write(gone.toPath(), "gone".getBytes(StandardCharsets.UTF_8));
        // The file is listed first and deleted only after it is chosen, so the list still offers a
        // file the computer no longer has.
        files.presenter.refreshDirectory();
        ConnectedPhone.await(() -> !files.presenter.isRefreshing() && row(content, "gone.txt") != null);
        // Edit mode is entered directly, because this step only needs a selection.
        content.enterEditMode();
        ConnectedPhone.await(() -> row(content, "gone.txt") != null);
        row(content, "gone.txt").itemContainer.performClick();
        assertTrue(gone.delete());
        content.downloadOrOpenFile(0);
        ConnectedPhone.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        files.getString(R.string.no_available_file_can_be_downloaded)) != null);
        // The dialog's text must be the download-failed message, formatted with the reason that
        // only the device failed.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), files.getString(R.string.download_failed_with_reason,
                files.getString(R.string.favorite_selection_hint_only_device_failed))));
        // The phone's save location must not hold the file.
        assertFalse(new File(FileUtils2.getTargetDir(RuntimeEnvironment.getApplication(), "txt", false), "gone.txt").exists());
        ShadowDialog.getLatestDialog().dismiss();
        content.exitEditMode(false);

        // the path row's root label names the computer's files and climbs back to the shared folder
        assertEquals(files.getString(R.string.pc_file), content.mDirPathRootTv.getText().toString());
        assertTrue(inWindow(window, content.mDirPathRootTv));
        tap(content.mDirPathRootTv);
        ConnectedPhone.await(() -> names(files).equals(List.of("Photos", "notes.txt")));

        // leaving: back climbs out to the shared folder, then asks; leaving ends the session with the computer
        String leave = files.getString(R.string.finish_remote_transfer);
        // Up to four back presses, each followed by 300 ms of looper time and a finished refresh;
        // the loop stops as soon as the leave dialog shows.
        for (int i = 0; i < 4 && !showing(leave); i++) {
            files.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        }
        click(ShadowDialog.getLatestDialog(), leave);
        assertTrue(files.isFinishing());
        // The session keeps the screen's controller, so the remaining lifecycle can be driven
        // here.
        session.filesScreen.pause().stop().destroy();
        // Leaving must disconnect both the peer connection and the `BraleNixManager` link.
        ConnectedPhone.await(() -> !RemoteControlService.getInstance(files).isPeerConnected());
        assertFalse(BraleNixManager.getInstance().isConnected());
        ConnectedPhone.await(() -> session.pc.received().stream()
                .anyMatch(m -> m.has("action") && "close".equals(m.get("action").getAsString())));
    }

    /** A wide window (a phone held sideways) shows the side navigation beside the folder's list. */
    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xhdpi")
    public void wideWindowShowsNavigationBesideTheList() throws Exception {
        RemoteFileActivity files = session.open();
        try {
            View window = files.getWindow().getDecorView();
            ConnectedPhone.await(() -> findText(window, "notes.txt") != null);
            // Position 1 of the side navigation is compared with a row of the list.
            View navRow = files.sideFragment.mRecyclerView.getLayoutManager().findViewByPosition(1);
            View listRow = findText(window, "notes.txt");
            assertTrue(inWindow(window, navRow));
            assertTrue(inWindow(window, listRow));
            int[] nav = new int[2];
            int[] list = new int[2];
            navRow.getLocationInWindow(nav);
            listRow.getLocationInWindow(list);
            // The navigation row's right edge must not pass the list row's left edge, so the two
            // sit side by side without overlap.
            assertTrue(nav[0] + navRow.getWidth() <= list[0]);
        } finally {
            // the session ends, so the next test connects anew
            files.exitRemote();
            session.filesScreen.pause().stop().destroy();
        }
    }

    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only when the latest dialog is still showing and holds a shown view with that text.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    private static List<String> names(RemoteFileActivity files) {
        List<String> names = new ArrayList<>();
        // Reads the presenter's list in order; every entry is cast to `RemoteFileBean`.
        for (Object bean : files.presenter.visibleFiles) {
            names.add(((RemoteFileListResponseValue.RemoteFileBean) bean).getName());
        }
        return names;
    }

    /** The list's row that shows the name, once the list shows it. */
    public static NewRemoteFileListAdapter.FileTypeViewHolder row(ContentMainFragment content, String name) {
        RecyclerView list = content.mRecyclerView;
        // Gives null until the list is shown and has an adapter, so callers can poll with it.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return null;
        }
        // A fixed 1080×1920 pixel layout binds holders for the rows that fit; a row below that
        // height has no holder and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Off-screen positions give null holders; other holder types, such as headers, are
            // skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof NewRemoteFileListAdapter.FileTypeViewHolder
                    && name.contentEquals(((NewRemoteFileListAdapter.FileTypeViewHolder) holder).nameText.getText())) {
                return (NewRemoteFileListAdapter.FileTypeViewHolder) holder;
            }
        }
        return null;
    }

    /** Whether the view shows inside the window, with a size. */
    private static boolean inWindow(View window, View view) {
        // A missing, hidden or zero-sized view never counts as in the window.
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The whole view must lie within the window's bounds; a view that is partly cut off gives
        // false.
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight();
    }

    /** Taps the view (or the clickable view that holds it) as a user does. */
    private static void tap(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
        // Text views inside rows often have no listener, so the tap climbs to the nearest ancestor
        // that has one. If no ancestor has one, the climb stops at the view tree's root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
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
        // Depth-first search; only a shown `TextView` whose text equals the string exactly
        // matches, and the first match wins.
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

    /**
     * Depth-first search that returns the first view of the type, which can be the starting view
     * itself.
     */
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
