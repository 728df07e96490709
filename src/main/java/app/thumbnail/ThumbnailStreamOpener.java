/*
 * Resolves image Uris for thumbnail loading. getOrientation reads the orientation from the Uri's
 * stream using Glide's header parsers and the shared array pool. openInputStream instead queries a
 * file path for the Uri through queryHelper, and checks through fileHelper that the file exists
 * and is non-empty. It then opens that path as a file Uri, returning null when any of those steps
 * finds nothing.
 */
package app.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.ArrayPool;

public class ThumbnailStreamOpener {

    public static final FileHelper DEFAULT_FACTORY = new FileHelper();
    public final FileHelper fileHelper;
    public final ThumbnailQuery queryHelper;
    public final ArrayPool arrayPool;
    public final ContentResolver resolver;
    public final List parsers;

    public ThumbnailStreamOpener(
            List parsers,
            ThumbnailQuery queryHelper,
            ArrayPool arrayPool,
            ContentResolver resolver) {
        this(parsers, DEFAULT_FACTORY, queryHelper, arrayPool, resolver);
    }

    public ThumbnailStreamOpener(
            List parsers,
            FileHelper factory,
            ThumbnailQuery queryHelper,
            ArrayPool arrayPool,
            ContentResolver resolver) {
        this.fileHelper = factory;
        this.queryHelper = queryHelper;
        this.arrayPool = arrayPool;
        this.resolver = resolver;
        this.parsers = parsers;
    }

    /**
     * Returns -1 when opening or parsing throws IOException or NullPointerException. The stream is
     * closed in every case, and a failing close is ignored.
     */
    public int getOrientation(Uri imageUri) {
        InputStream is = null;
        try {
            is = resolver.openInputStream(imageUri);
            int orientation = ImageHeaderParserUtils.getOrientation(parsers, is, arrayPool);
            return orientation;
        } catch (IOException | NullPointerException e) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Log.d("ThumbStreamOpener", "Failed to open uri: " + imageUri, e);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
        return -1;
    }

    /**
     * Takes column 0 of the first row; returns null when the query gives no cursor or no rows, and
     * closes the cursor even if reading throws.
     */
    public final String queryFilePath(Uri uri) {
        Cursor cursor = null;
        String result = null;

        try {
            cursor = queryHelper.query(uri);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * A zero-length file counts as invalid, the same as a missing one.
     */
    public final boolean isValidFile(File file) {
        return fileHelper.exists(file) && 0 < fileHelper.length(file);
    }

    /**
     * Returns null, not an exception, when no path or no usable file is found; a
     * FileNotFoundException from opening the file still propagates.
     */
    public InputStream openInputStream(Uri uri) throws FileNotFoundException {

        String filePath = queryFilePath(uri);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = fileHelper.get(filePath);
        if (!isValidFile(file)) {
            return null;
        }

        // Open the resolved file directly rather than through the content Uri.
        Uri fileUri = Uri.fromFile(file);
        InputStream inputStream;
        try {
            inputStream = resolver.openInputStream(fileUri);
        } catch (NullPointerException e) {
            // Wraps the NullPointerException so callers only handle FileNotFoundException, keeping
            // the original as the cause.
            throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> "
                    + fileUri)
                    .initCause(e);
        }
        return inputStream;
    }

}
