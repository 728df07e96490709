/*
 * Turns a dropped Uri into a file system path, either straight from a file Uri or by querying the
 * content resolver.
 */
package dragdrop;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers for files dropped onto the remote file page from another app.
 */
public final class DragUtils {
    private DragUtils() {
    }

    /**
     * The file path behind a dropped content Uri, from the media store's data column; a file Uri
     * gives its own path. Null when the path cannot be found.
     */
    public static String getFilePathFromContentUri(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor on every return. A null cursor or an empty result
        // falls through to the final null.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no data column, so that case also
                // yields null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
