/*
 * Runs the files screen with the ROM version forced to 15 before the session starts. It opens a
 * subfolder, then enters and leaves edit mode. After each switch it lets one second of main-looper
 * time pass so the animations finish, then checks the visibility and alpha of the bottom bar and
 * its layers against the action menu. It borrows `RemoteFileActivityTest.row` to find list rows.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.widget.bottombarcontainer.VBottomBarContainer;
import com.vivo.remotecontrol.ui.filetransfer.ComputerFiles;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Job 9 on ROM 15 (read once per process, hence its own class): edit mode cross-fades the bottom bar
 * (its buttons, navigation view and container) into the action menu and back, and the bar ends shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileEditModeRom15Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ComputerFiles session = new ComputerFiles();

    @Before
    public void start() throws Exception {
        // The override must come before anything reads the version, because the value is read once
        // per process.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_15.0");
        File shared = tmp.newFolder("shared");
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
    public void editModeCrossFadesTheBottomBarAndBack() throws Exception {
        // Confirms that the override is read back as the number 15.
        assertEquals(15f, AiosUtils.getRomVersion(), 0f);
        RemoteFileActivity files = session.open();
        ContentMainFragment content = files.contentMainFragment;
        // edit mode is offered below the shared folder's root
        ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, "Photos") != null);
        RemoteFileActivityTest.row(content, "Photos").itemContainer.performClick();
        ConnectedPhone.await(() -> RemoteFileActivityTest.row(content, "trip.txt") != null);
        // Edit mode is only tried once the folder has finished loading.
        ConnectedPhone.await(() -> !files.presenter.isRefreshing());
        VBottomBarContainer bar = content.bottomBarContainer;
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bar.bottomNavigation.getVisibility());
        // Before edit mode, the bar shows and the action menu is gone.
        assertEquals(View.GONE, content.mMenuView.getVisibility());

        // the bar (its items, navigation view and container) cross-fades into the action menu
        content.enterEditMode();
        assertTrue(content.isEditMode);
        // One second of main-looper time lets the cross-fade animations run to their end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, content.mMenuView.getVisibility());
        assertEquals(1f, content.mMenuView.getAlpha(), 0f);
        assertEquals(View.GONE, bar.getVisibility());
        // The layout that holds the bar is hidden as well.
        assertEquals(View.GONE, content.bottomLayout.getVisibility());

        // and back: the bar ends shown, fully opaque
        content.exitEditMode(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, content.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(1f, bar.bottomNavigation.getAlpha(), 0f);
        // All three layers must be back at full alpha; a layer left faded would keep the bar
        // unseen even though it is `VISIBLE`.
        assertEquals(1f, bar.bottomNavigation.getMenuLayout().getAlpha(), 0f);
        assertEquals(View.GONE, content.mMenuView.getVisibility());
    }
}
