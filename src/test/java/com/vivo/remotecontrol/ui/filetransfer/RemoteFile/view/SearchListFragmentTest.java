/*
 * Opens the files screen against a shared folder that holds 14 entries at its root and 250 files
 * under "Photos". The search button in the title opens `SearchListFragment`, and text is typed
 * into its field. A search action then fills the current tab's `fileList`, which the test polls. A
 * synthetic tap at the page's foot must leave the folder list unchanged. Synthetic upward swipes
 * on the refresh layout then load the later pages, 100, 200 and finally all 248 "log" hits.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9, the search page: from the computer's files the title's search button opens it; the name
 * typed in its search field and searched lists the computer's matching files, in the folders below,
 * a page (100) at a time: each pull up at the end of the list brings the page that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchListFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        File shared = tmp.newFolder("shared");
        Files.write(new File(shared, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // enough folders that the list under the search page fills the window
        for (int i = 0; i < 12; i++) {
            new File(shared, "Album " + i).mkdir();
        }
        File photos = new File(shared, "Photos");
        photos.mkdir();
        Files.write(new File(photos, "trip.txt").toPath(), "seaside".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(photos, "TRIP-plan.doc").toPath(), new byte[3]);
        // `%03d` gives log-000 to log-247, so the names sort in numeric order. The 248 hits make
        // two full pages of 100 and a third page of 48.
        for (int i = 0; i < 248; i++) {
            Files.write(new File(photos, String.format("log-%03d.txt", i)).toPath(), new byte[1]);
        }
        session.start(shared);
        // a computer version that searches (it announces account auth)
        session.pc.setAccountAuth(true);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void typingANameInTheSearchFieldListsTheComputersMatchingFiles() throws Exception {
        RemoteFileActivity files = session.open();
        ConnectedPhone.await(() -> files.presenter.visibleFiles.size() == 14);

        RemoteFileTitleView title = files.contentMainFragment.mTitleView;
        // The menu item view is looked up by the SEARCH item's menu id through the title's id map.
        title.getMenuItemView(title.getMenueIdMap().get(RemoteFileTitleView.TitleMenuItem.SEARCH.menuId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchListFragment search = files.searchListFragment;
        assertNotNull(search);
        // `currentTab` is set once the page has built its tab; the steps below need it.
        ConnectedPhone.await(() -> search.currentTab != null);
        // a screen reader names a tab's tap "选中" (select)
        assertTrue(search.mTabLayout.getTabAt(0).view.createAccessibilityNodeInfo().getActionList().stream()
                .anyMatch(action -> action.getId() == AccessibilityNodeInfo.ACTION_CLICK && "选中".contentEquals(action.getLabel())));
        EditText box = find(search.getView(), EditText.class);
        assertNotNull("no search field", box);
        box.performClick();
        // Two seconds of looper time let the field's focus and any keyboard animation settle
        // before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        box.setText("trip");
        // the typed name shows: its colour is not (nearly) transparent
        assertTrue(Color.alpha(box.getCurrentTextColor()) > 0x7f);
        // The search runs on the keyboard's search action, not on each typed letter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ConnectedPhone.await(() -> search.currentTab.fileList.size() == 2);
        List<String> found = new ArrayList<>();
        for (RemoteFileListResponseValue.RemoteFileBean bean : search.currentTab.fileList) {
            found.add(bean.getName());
        }
        // The order of the results is not under test, so the names are sorted case-insensitively
        // before comparing.
        found.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(List.of("TRIP-plan.doc", "trip.txt"), found);
        // a tap on the page's blank foot, below the results, stays on the page
        View page = search.getView();
        // The tap lands an eighth of the way across and on the page's bottom pixel row, and is
        // sent through the decor view in window coordinates.
        tap(files.getWindow().getDecorView(), page.getWidth() / 8f, page.getHeight() - 1);

        // a search with more hits than a page: the list's end pulled up brings the next page
        SearchTabFragment tab = search.currentTab;
        // One second of real time gives a wrongly opened folder time to load before the count is
        // checked.
        ConnectedPhone.pause(1000);
        // (the folder under that tap did not open)
        assertEquals(14, files.presenter.visibleFiles.size());
        box.setText("log");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ConnectedPhone.await(() -> tab.fileList.size() == 100);
        // Scrolling to the last loaded row puts the list at its end, so the pull-up counts as a
        // load-more.
        tab.mRecyclerView.scrollToPosition(99);
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp(tab.smartRefreshLayout);
        ConnectedPhone.await(() -> tab.fileList.size() == 200);
        // pulled up again, the page after that one (not the second page again)
        tab.mRecyclerView.scrollToPosition(199);
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp(tab.smartRefreshLayout);
        ConnectedPhone.await(() -> tab.fileList.size() == 248);
        // Index 247 holding "log-247.txt" shows that the third load brought 200 to 247, not a
        // repeat of an earlier page.
        assertEquals("log-247.txt", tab.fileList.get(247).getName());
    }

    private static void tap(View window, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, form a plain tap.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The pointer starts at 80% of the view's height and moves up 300 px in five 60 px steps 10 ms
     * apart. It is released at the last point, and the looper is then idled so the load can start.
     */
    private static void swipeUp(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first view of the given type, the starting view included.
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
