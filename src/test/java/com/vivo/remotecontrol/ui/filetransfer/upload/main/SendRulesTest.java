/*
 * Checks MainTransferActivity.checkSendableFiles when the selection holds files deleted after they
 * were chosen. Each test registers a mounted, primary, emulated storage volume at the external
 * storage directory and writes files there. It then opens the send screen, adds SendObjects
 * straight to TransferManager2 and deletes some of those files from disk. With only missing files
 * selected, a dialog shows and no activity is started. With one file left, the dialog names the
 * missing file followed by the not-exists warning, and only its positive button leads to
 * PathSelectActivity being started for a result.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.transfer.TransferManager2;

import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.filetransfer.upload.pathselect.PathSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 10's send rules: chosen files that no longer exist are not sent; with none left the user is
 * told so and no folder is asked for, with some left the user confirms before choosing the folder
 * (the question names the file left out and why).
 */
@RunWith(RobolectricTestRunner.class)
public class SendRulesTest {
    /**
     * The external storage directory, which start() also registers as the primary volume.
     */
    private File storage;

    @Before
    public void start() throws Exception {
        // Installs the app's providers into the Robolectric application before any screen is
        // built.
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        StorageManager manager = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // Gives the StorageManager one mounted, primary, emulated, non-removable volume, labelled
        // "Phone", rooted at the external storage directory.
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        storage = Environment.getExternalStorageDirectory();
    }

    /** Files of the phone's storage, there before the send screen opens. */
    private void phoneHas(String... names) throws Exception {
        for (String name : names) {
            // Each file's content is its own name, so every file is non-empty.
            Files.write(new File(storage, name).toPath(), name.getBytes());
        }
    }

    /**
     * Selects the file in TransferManager2 with its name and current length, then deletes it when
     * exists is false; the size is read before deletion, when length() would drop to 0.
     */
    private SendObject choose(String name, boolean exists) throws Exception {
        File file = new File(storage, name);
        SendObject chosen = new SendObject(file.getAbsolutePath());
        chosen.name = name;
        chosen.size = file.length();
        TransferManager2.getInstance().addSendObject(chosen);
        if (!exists) {
            // assertTrue fails the test if there was no file to delete.
            assertTrue(file.delete());
        }
        return chosen;
    }

    @Test
    public void onlyMissingFilesAreNotSentAndNoFolderIsAsked() throws Exception {
        phoneHas("kept.txt", "gone.txt");
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        // kept.txt stays unselected, so the one selected file is the missing one.
        choose("gone.txt", false);
        // The count still includes the missing file; sorting it out is left to checkSendableFiles.
        assertEquals(1, TransferManager2.getInstance().getSelectedCount2());

        send.checkSendableFiles();
        // Runs posted work, so any dialog is shown before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog told = ShadowDialog.getLatestDialog();
        assertNotNull(told);
        assertTrue(told.isShowing());
        // Null means no folder picker was started.
        assertNull(shadowOf(send).getNextStartedActivityForResult());
    }

    @Test
    public void withSomeFilesMissingTheUserConfirmsBeforeTheFolderIsAsked() throws Exception {
        phoneHas("kept.txt", "report.txt", "gone.txt");
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        // One selected file that still exists and one that is gone.
        choose("report.txt", true);
        choose("gone.txt", false);

        send.checkSendableFiles();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the user confirms, no picker is started.
        assertNull(shadowOf(send).getNextStartedActivityForResult());
        Dialog ask = ShadowDialog.getLatestDialog();
        // the question names the file left out and why
        String told = textStartingWith(ask.getWindow().getDecorView(), "gone.txt");
        // A visible line beginning with the missing file's name must be present.
        assertNotNull(told);
        // That line must end with the not-exists warning string, so the dialog gives both the name
        // and the reason.
        assertTrue(told, told.endsWith(send.getString(R.string.file_send_not_exists_warning)));
        ((VDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is pressed, idling runs the posted work that starts the
        // picker.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(PathSelectActivity.class.getName(), pick.getComponent().getClassName());
    }

    /** The text shown that starts with prefix, or null. */
    private static String textStartingWith(View view, String prefix) {
        // The same depth-first walk as findText, but it matches by prefix and returns the text
        // itself; the first shown match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix) && view.isShown()) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = textStartingWith(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
