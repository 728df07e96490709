/*
 * Robolectric test of the send screen's photo and media pages. Each test fills the phone's primary
 * storage with files and registers every file in PhoneMediaStore. It then opens
 * MainTransferActivity and waits for the pages' cursors to load. The helpers turn a file into its
 * adapter position by reading the DATA column, lay the list out so that row's holder exists, and
 * click it. The tests then check the listings, the selection kept by TreeRoot and
 * TransferManager2, and the empty music page.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import app.transfer.TransferManager2;
import app.util3.StorageManagerUtil;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.filetransfer.upload.BaseAbstractRecycleCursorAdapter;
import com.vivo.remotecontrol.ui.filetransfer.upload.ComputerSession;
import com.vivo.remotecontrol.ui.filetransfer.upload.PhoneMediaStore;
import com.vivo.remotecontrol.ui.filetransfer.upload.PhoneTabHost;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.CameraPhotoAdapter;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.PhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Job 10's media pages: the send screen lists the phone's camera photos, music and videos from its
 * media index (only files that still exist), and a tapped row goes into the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneTabHost.class, PhoneTabHost.PhoneTabSpec.class})
public class MediaFragmentTest {
    // The root that phoneHas writes under. It is resolved in start after the storage volume has
    // been registered.
    private File storage;
    // The media index installed anew before each test. phoneHas adds each created file to it.
    private PhoneMediaStore media;

    @Before
    public void start() throws Exception {
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        StorageManager manager = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // Registers a primary, emulated, non-removable, mounted volume at the external storage
        // directory. This happens before the inner storage path is resolved below.
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        storage = new File(StorageManagerUtil.getInnerStoragePath(RuntimeEnvironment.getApplication()));
        media = PhoneMediaStore.install();
    }

    /** A file of the phone, indexed as the media scanner would. */
    private File phoneHas(String path, String mimeType, int bytes) throws Exception {
        // The path is relative to storage: "Music/song.mp3" becomes storage/Music/song.mp3.
        // Missing parent folders are created.
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // The content is `bytes` zero bytes, so the file's size equals `bytes`. The selected-size
        // totals later add these numbers up.
        Files.write(file.toPath(), new byte[bytes]);
        media.add(file, mimeType, 61000);
        return file;
    }

    private static String pathAt(BaseAbstractRecycleCursorAdapter<?> adapter, int position) {
        // The adapter returns the cursor positioned at that row. Its DATA column holds the
        // absolute path the file was indexed under.
        Cursor row = (Cursor) adapter.getItem(position);
        return row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    /** The row that shows the file, laid out as on the phone's screen. */
    private static RecyclerView.ViewHolder row(RecyclerView list, BaseAbstractRecycleCursorAdapter<?> adapter, File file) {
        // -1 means the file is not listed. Only rows of view type 0 are compared, so an empty-page
        // row (type -1) is never matched.
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0 && file.getAbsolutePath().equals(pathAt(adapter, i))) {
                position = i;
            }
        }
        assertTrue(file.getName() + " is listed", position >= 0);
        // Without an explicit measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. Only rows that fall within the 2000 px
        // height get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull(file.getName() + "'s row", row);
        return row;
    }

    /** The user's tap on the row that shows the file. */
    private static void tap(RecyclerView list, BaseAbstractRecycleCursorAdapter<?> adapter, File file) {
        row(list, adapter, file).itemView.performClick();
        // Drains the main looper so that work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosMusicAndVideosAreListedAndChosenIntoTheCart() throws Exception {
        File song = phoneHas("Music/song.mp3", "audio/mpeg", 4000);
        // Indexed and then deleted, so the index has a row for a file that no longer exists. The
        // music list must leave it out.
        File gone = phoneHas("Music/gone.mp3", "audio/mpeg", 1000);
        assertTrue(gone.delete());
        File clip = phoneHas("Movies/clip.mp4", "video/mp4", 9000);
        File photo = phoneHas("DCIM/Camera/photo.jpg", "image/jpeg", 500);

        // setup() takes the activity through create, start and resume.
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();

        // the photos page (the first): the camera's photo, chosen with a tap on its cell
        PhotoFragment photos = send.mPhotoFragment;
        // The camera cursor loads asynchronously, so this polls until it has at least one row.
        ComputerSession.waitFor("the camera's photos are listed",
                () -> photos.cameraAdapter.getCursor() != null && photos.cameraAdapter.getCursor().getCount() > 0);
        // nothing is chosen yet: the tab counts the album's photos as its rows do, it claims no choice
        assertEquals(send.getString(R.string.transfer_tab_photo_album) + " " + send.getString(R.string.tab_count, 1),
                photos.cameraTab.titleView.getText().toString());
        ((CameraPhotoAdapter.ViewHolder) row(photos.cameraRecyclerView, photos.cameraAdapter, photo)).clickArea.performClick();
        ComputerSession.waitFor("the photo is chosen", () -> TreeRoot.getInstance().isFileSelected(photo.getAbsolutePath()));

        // Page 1 of the pager holds MediaFragment. Idling lets the page be created before its
        // fields are read.
        send.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MediaFragment page = send.mMediaFragment;
        // The adapters, lists and tab host are private, so they are read by reflection.
        MusicAdapter music = ReflectionHelpers.getField(page, "musicAdapter");
        VideoAdapter videos = ReflectionHelpers.getField(page, "videoAdapter");
        ComputerSession.waitFor("the media are listed", () -> music.getCursor() != null && videos.getCursor() != null);

        // the music tab: the song, not the file that is gone nor the other media
        assertEquals(1, music.getItemCount());
        assertEquals(song.getAbsolutePath(), pathAt(music, 0));
        tap(ReflectionHelpers.getField(page, "musicRecyclerView"), music, song);
        assertTrue(TreeRoot.getInstance().isFileSelected(song.getAbsolutePath()));
        // Two selected files are the photo and the song. The total size is 500 + 4000 = 4500
        // bytes.
        assertEquals(2, TransferManager2.getInstance().getSelectedCount2());
        assertEquals(4500, TransferManager2.getInstance().getSelectedTotalSize2());

        // the video tab
        TabHost tabs = ReflectionHelpers.getField(page, "tabHost");
        // Tab 1 is the video tab; the music tab is shown first.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, videos.getItemCount());
        tap(ReflectionHelpers.getField(page, "videoRecyclerView"), videos, clip);
        assertTrue(TreeRoot.getInstance().isFileSelected(clip.getAbsolutePath()));
        // Three selected: the photo, the song and the clip. With a non-empty selection the send
        // button is enabled.
        assertEquals(3, TransferManager2.getInstance().getSelectedCount2());
        assertTrue("send is enabled", send.sendBnBg.isEnabled());

        // a second tap takes the video out again
        tap(ReflectionHelpers.getField(page, "videoRecyclerView"), videos, clip);
        assertFalse(TreeRoot.getInstance().isFileSelected(clip.getAbsolutePath()));
        assertEquals(2, TransferManager2.getInstance().getSelectedCount2());
    }

    @Test
    public void aPhoneWithoutMusicShowsAnEmptyMusicPageNotALoadingOne() throws Exception {
        // Only a video is indexed, so the music query returns an empty cursor.
        phoneHas("Movies/clip.mp4", "video/mp4", 9000);

        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        send.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MediaFragment page = send.mMediaFragment;
        MusicAdapter music = ReflectionHelpers.getField(page, "musicAdapter");
        ComputerSession.waitFor("the music is looked up", () -> music.getCursor() != null);

        // the music tab, laid out as on the phone: its one row is the empty page
        RecyclerView list = ReflectionHelpers.getField(page, "musicRecyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Advances the main looper by 500 ms so delayed tasks posted during layout run before the
        // row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView.ViewHolder empty = list.findViewHolderForAdapterPosition(0);
        assertNotNull("the music tab's row", empty);
        // View type -1 marks the single empty-page row, unlike the type-0 file rows that row()
        // searches.
        assertEquals(-1, empty.getItemViewType());
        TextView line = empty.itemView.findViewById(R.id.loading_text);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(send.getString(R.string.no_file), line.getText().toString());
    }
}
