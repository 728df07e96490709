/*
 * Tests the send screen's cart popup against selections made directly in TransferManager2.
 * choose() writes a zero-filled file, selects it, and calls the activity's two change callbacks
 * itself, as a page's selection would. After two files are chosen, the cart is opened and the
 * song's remove button is tapped through the window's real touch dispatch. The test checks that
 * only the other file stays selected, with its size, and that send stays enabled. The clear button
 * then empties the selection, hides the cart, disables send and shows the cleared toast.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;

import app.transfer.TransferManager2;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Job 10's cart: it lists the chosen files; a row's remove button takes that file out of the
 * selection (the others stay and can be sent), and clear empties it, closes the cart and leaves
 * nothing to send.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartPopupTest {
    /**
     * The external storage directory, which start() also registers as the primary volume.
     */
    private File storage;

    @Before
    public void start() throws Exception {
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        StorageManager manager = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        storage = Environment.getExternalStorageDirectory();
    }

    /** A file of the phone, chosen on a page of the send screen. */
    private File choose(MainTransferActivity send, String name, int bytes) throws Exception {
        // Because the selection goes to TransferManager2 directly, the activity's
        // onSendObjectChanged and onTransferStatusChanged are called by hand with the new object
        // and its send_category.
        File file = new File(storage, name);
        Files.write(file.toPath(), new byte[bytes]);
        SendObject chosen = new SendObject(file.getAbsolutePath());
        chosen.name = name;
        // The size is set from the requested count, the same number of bytes written above.
        chosen.size = bytes;
        TransferManager2.getInstance().addSendObject(chosen);
        send.onSendObjectChanged(chosen);
        send.onTransferStatusChanged(chosen.send_category);
        return file;
    }

    /** A finger's tap at the middle of the view, as the screen delivers it to the window. */
    private static void tap(View view) {
        // Sends a finger-down and a finger-up at the view's centre, in window coordinates, through
        // the root view, so the window's own hit testing picks the target rather than a direct
        // performClick.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is the window position plus half the size; for example, a 96-pixel-wide view
        // at window x 900 gets x = 948.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share the same downTime; the up's event time is 80 ms later, a short press
        // well below the long-press timeout.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void removesOneFileThenClearsTheRest() throws Exception {
        MainTransferActivity send = Robolectric.buildActivity(MainTransferActivity.class).setup().get();
        File song = choose(send, "song.mp3", 4000);
        File tune = choose(send, "tune.mp3", 3000);
        // Lets the screen's updates from the two selections run.
        shadowOf(Looper.getMainLooper()).idle();

        send.showShoppingCart();
        // A second of looper time so the cart's opening and any posted work finish before it is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(send.isShoppingCartVisible());
        ShoppingCartDetailAdapter cart = send.shoppingCartHelper.adapter;
        // One cart row for each chosen file.
        assertEquals(2, cart.getItemCount());

        // the song's remove button, tapped on the screen
        int songAt = song.getAbsolutePath().equals(cart.getItem(0).sendObject.local_path) ? 0 : 1;
        // The cart's order is not assumed: the song is at position 0 if that row's path matches,
        // otherwise at 1.
        ShoppingCartDetailAdapter.ViewHolder songRow = (ShoppingCartDetailAdapter.ViewHolder)
                send.shoppingCartHelper.recyclerView.findViewHolderForAdapterPosition(songAt);
        assertNotNull("the song's row is on the screen", songRow);
        // Tapped through the window, so the button must really be laid out and reachable in the
        // shown cart.
        tap(songRow.removeButton);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, cart.getItemCount());
        assertFalse(TreeRoot.getInstance().isFileSelected(song.getAbsolutePath()));
        assertTrue(TreeRoot.getInstance().isFileSelected(tune.getAbsolutePath()));
        assertEquals(1, TransferManager2.getInstance().getSelectedCount2());
        // Only tune.mp3 remains: 3000 of the earlier 4000 + 3000 = 7000 bytes.
        assertEquals(3000, TransferManager2.getInstance().getSelectedTotalSize2());
        assertTrue("the rest can be sent", send.sendBnBg.isEnabled());

        // clear: nothing is chosen, the cart closes, the user is told
        send.shoppingCartHelper.clearButton.performClick();
        // Clear is clicked directly, then a second of looper time lets the cart close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, TransferManager2.getInstance().getSelectedCount2());
        assertFalse(TreeRoot.getInstance().isFileSelected(tune.getAbsolutePath()));
        assertFalse(send.isShoppingCartVisible());
        assertFalse(send.sendBnBg.isEnabled());
        // ShadowToast records the latest toast, whose text must be the file_alert_cleared string.
        assertEquals(send.getString(R.string.file_alert_cleared), ShadowToast.getTextOfLatestToast());
    }
}
