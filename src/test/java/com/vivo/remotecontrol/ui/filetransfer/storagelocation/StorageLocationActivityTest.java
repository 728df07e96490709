/*
 * Checks the save-location screen against storage volumes registered on Robolectric's
 * StorageManager shadow. Before each test only the phone's own volume exists, and the app's cached
 * storage paths are cleared. The first test reads the five category rows, checks where a received
 * video is saved, opens a folder and confirms that the SD choice cannot be taken without a card.
 * The second test adds a removable volume and goes through the folder-picker result and the
 * legacy-storage path. Both tests follow the stored mode through PrefsUtil.isSdCardMode.
 */
package com.vivo.remotecontrol.ui.filetransfer.storagelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralenix.BraleNixManager;
import app.util3.FileUtils2;
import app.util3.PrefsUtil;
import app.util3.StorageManagerUtil;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 13: the save-location screen shows each category's folder, where received files go, opens it,
 * and keeps the chosen storage; with a card in the phone, the SD card choice holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageLocationActivityTest {

    /**
     * Runs before each test so every test starts with the same single volume, whatever the
     * previous test added.
     */
    @Before
    public void mountPhoneStorage() {
        // The phone's own storage volume, as the platform lists it (mounted, not removable).
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).resetStorageVolumeList();
        // The builder's flags (primary, emulated, not removable) set this volume apart from the
        // removable card added later.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsRemovable(false).setIsEmulated(true).build());
        // the app looks up its storage paths once a process: each test is a process started with its volumes
        StorageManagerUtil.externalStoragePath = null;
        // Both cached paths are cleared so the app looks them up again from the volumes registered
        // just above.
        StorageManagerUtil.innerStoragePath = null;
    }

    @Test
    public void showsTheSaveFoldersOpensOneAndKeepsPhoneStorageChosen() {
        StorageLocationActivity activity = Robolectric.buildActivity(StorageLocationActivity.class).setup().get();
        // Runs work that setup posted to the main looper, including the first fill of the list.
        shadowOf(Looper.getMainLooper()).idle();

        // Phone storage is chosen by default, and the five category rows show their folders.
        assertTrue(activity.internalRadio.isChecked());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        RecyclerView list = activity.recyclerView;
        // The list has no parent layout here, so it is measured and laid out by hand; without this
        // no view holders exist and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(5, list.getAdapter().getItemCount());
        // The folder for the "video" category must sit under the phone's external storage and
        // already exist.
        String videoDir = FileUtils2.getSaveDir(activity, "video");
        assertTrue(videoDir.startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(new File(videoDir).isDirectory());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        // Row 0 is the video category, so its views are checked against the video folder.
        assertEquals(activity.getString(R.string.video_file_title), ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        // The folder is shown as a path from the phone storage's name.
        assertEquals(StorageManagerUtil.getStorageLabel(activity) + videoDir.substring(Environment.getExternalStorageDirectory().getPath().length()),
                ((TextView) first.itemView.findViewById(R.id.subtitle)).getText().toString());

        // The next video received from the computer is saved in the folder the video row shows.
        RemoteFileListResponseValue.RemoteFileBean clip = new RemoteFileListResponseValue.RemoteFileBean();
        clip.setName("clip.mp4");
        clip.calcExt();
        // calcExt sets the extension from the name, so createDefaultSavePath can choose the video
        // folder; the result must be the folder's path joined with "clip.mp4".
        assertEquals(new File(videoDir, "clip.mp4").getAbsolutePath(), BraleNixManager.getInstance().createDefaultSavePath(clip, false));

        // A row opens its folder in the file manager.
        first.itemView.performClick();
        // The folder-open Intent is read from the application's shadow, because the row starts it
        // through startActivity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        // The extra holds the folder path exactly as getSaveDir returned it.
        assertEquals(videoDir, open.getStringExtra("com.android.filemanager.OPEN_FOLDER"));

        // Without a card, the SD choice cannot be taken; choosing the phone again keeps phone mode.
        activity.sdCardRadio.performClick();
        activity.internalRadio.performClick();
        assertFalse(PrefsUtil.isSdCardMode(activity));
        assertTrue(activity.internalRadio.isChecked());
    }

    /**
     * The SD card is chosen through the system's folder picker, whose grant of the card's folder
     * then holds the choice; where the app still has legacy storage, the choice holds at once.
     */
    @Test
    public void theSdCardChoiceTakesTheCardsFolderFromThePickerAndHolds() throws Exception {
        // A temporary directory stands as the card's root. The volume id "1234-5678" is used again
        // as the tree's root document id "1234-5678:", so that the grant refers to this volume.
        File card = Files.createTempDirectory("sdcard").toFile();
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("1234-5678", card, "SD card",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setIsPrimary(false).setIsRemovable(true).setIsEmulated(false).build());
        StorageLocationActivity activity = Robolectric.buildActivity(StorageLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Without legacy storage, choosing SD opens the document-tree picker for a result and does
        // not yet change the stored mode.
        activity.sdCardRadio.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertFalse(PrefsUtil.isSdCardMode(activity));
        // the user grants the card's root folder
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        // The result carries the tree URI with read and write grant flags; only after this result
        // does SD mode become true.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertTrue(PrefsUtil.isSdCardMode(activity));
        assertTrue(activity.sdCardRadio.isChecked());
        // The screen then shows the folder on the card, named from the card, and opens it.
        String shown = activity.emptyText.getText().toString();
        // The shown text is passed as the failure message. It must be visible and start with the
        // SD card label followed by "/".
        assertTrue(shown, activity.emptyText.isShown() && shown.startsWith(activity.getString(R.string.storage_sd_card) + "/"));
        activity.emptyText.performClick();
        // This time the folder is opened through startActivityForResult, so it is read from the
        // activity's shadow; the path is the remote-control folder returned by
        // getRemoteControlDir.
        assertEquals(FileUtils2.getRemoteControlDir(activity), shadowOf(activity).getNextStartedActivityForResult()
                .intent.getStringExtra("com.android.filemanager.OPEN_FOLDER"));

        activity.internalRadio.performClick();
        // Going back to phone storage clears SD mode, so the next SD tap starts from phone mode.
        assertFalse(PrefsUtil.isSdCardMode(activity));
        // With legacy external storage reported, choosing SD skips the picker entirely: no result
        // request is started and the mode is set at once.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        activity.sdCardRadio.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(PrefsUtil.isSdCardMode(activity));
        activity.internalRadio.performClick();
        // The phone choice still clears the mode after a choice made the legacy way.
        assertFalse(PrefsUtil.isSdCardMode(activity));
    }
}
