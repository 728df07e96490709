/*
 * Maps storage-framework document ids and tree URIs to file paths, and finds or creates folders
 * through DocumentsContract, starting from a tree URI and mode flags kept by PrefsUtil.
 * persistUriPermission saves the granted tree, getSdCardTreeUri rebuilds that tree's root
 * document, and getDocumentFile walks a path down from there, finding or creating each folder. The
 * remaining helpers check the card-mode flag, the storage model and whether a path lies under the
 * card root.
 */
package app.util3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.file.SDCardFileItem;

import java.io.File;
import java.io.IOException;

public abstract class SdCardFileUtils {

    /**
     * Document id root for built-in storage; getPathFromDocId maps any other root to the external
     * storage path.
     */
    public static final String SD_CARD_PRIMARY_ID = "primary";

    /**
     * Same value as DocumentsContract.Document.MIME_TYPE_DIR.
     */
    public static final String MIME_TYPE_DIR = "vnd.android.document/directory";

    /**
     * Exactly the columns findChildDocument reads.
     */
    private static final String[] DEFAULT_PROJECTION = new String[]{
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
    };

    /**
     * Whether the app may write the card's files directly: before Android 10, or while it keeps
     * legacy (unscoped) storage.
     */
    public static boolean isScopedStorageExempt() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }

    /**
     * Unchecked exceptions from close still propagate; checked ones are dropped.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A document id has the form root:relative path. The id is split at the first
     * File.pathSeparator, which is ':' on Android, and the root is mapped to a storage path. For
     * example, primary:DCIM/Camera becomes the inner storage path plus /DCIM/Camera. An id without
     * a separator comes back unchanged, and a null storage path becomes an empty prefix.
     */
    public static String getPathFromDocId(final String docId) {
        final String[] docIdSplit = docId.split(File.pathSeparator, 2);
        if (docIdSplit.length == 0) {
            return docId;
        } else if (docIdSplit.length < 2) {
            return docIdSplit[0];
        }

        String path = docIdSplit[1];
        // An empty relative part, as in primary:, yields the bare storage root with no trailing
        // separator.
        if (!TextUtils.isEmpty(path)) {
            path = File.separator + path;
        }

        String res;
        if (SD_CARD_PRIMARY_ID.equals(docIdSplit[0])) {
            res = StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance());
        } else {
            res = StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance());
        }
        return (res == null ? "" : res) + path;
    }

    public static String getPathFromUri(Uri uri) {
        final String docId = DocumentsContract.getDocumentId(uri);
        return getPathFromDocId(docId);
    }

    /**
     * Returns null if the provider creates nothing or throws. The name is read back from the new
     * document id instead of being copied from the request.
     */
    public static SDCardFileItem createDocument(Uri parentUri, String mimeType, String displayName) {
        Uri uri = null;
        try {
            uri = DocumentsContract.createDocument(RemoteControlApplication.getInstance().getContentResolver(), parentUri, mimeType, displayName);
            if (uri != null) {
                SDCardFileItem sdCardFileItem = new SDCardFileItem();
                sdCardFileItem.mimeType = mimeType;
                sdCardFileItem.uri = uri;
                sdCardFileItem.displayName = getFileName(DocumentsContract.getDocumentId(uri));
                return sdCardFileItem;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static SDCardFileItem createDirectory(Uri parentUri, String displayName) {
        return createDocument(parentUri, MIME_TYPE_DIR, displayName);
    }

    /**
     * Strips the configured storage directory prefix from destPath, then walks the remaining
     * segments from the tree root. Each intermediate folder is found or created, and the last
     * segment is always passed to createDirectory. For example, with storage dir /s, the path
     * /s/A/B finds or creates A, then creates B inside it. Returns null if an intermediate folder
     * cannot be created, otherwise the last createDirectory result.
     */
    public static SDCardFileItem getDocumentFile(final String destPath) {
        final String path = PrefsUtil.getStorageDirectory(RemoteControlApplication.getInstance()) + File.separator;
        final String treePath = destPath.replaceFirst(path, "");
        final String[] split = treePath.split(File.separator);

        Uri uri = getSdCardTreeUri();
        SDCardFileItem sdCardFileItem = null;
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sdCardFileItem = createDirectory(uri, split[i]);
            } else {
                sdCardFileItem = findChildDocument(RemoteControlApplication.getInstance(), uri, split[i], MIME_TYPE_DIR);
                if (sdCardFileItem == null) {
                    sdCardFileItem = createDirectory(uri, split[i]);
                    if (sdCardFileItem == null) {
                        return null;
                    }
                }
                uri = sdCardFileItem.uri;
            }
        }
        return sdCardFileItem;
    }

    /**
     * Returns the text after the last separator, so ABCD-1234:Music/new gives new; an id with no
     * separator is returned whole.
     */
    public static String getFileName(String documentId) {
        final int index = documentId.lastIndexOf(File.separator);
        if (index < 0) {
            return documentId;
        }
        return documentId.substring(index + 1, documentId.length());
    }

    /**
     * Turns the stored tree URI into the document URI of the tree's root, the starting point for
     * child lookups; it expects persistUriPermission to have saved a root URI.
     */
    public static Uri getSdCardTreeUri() {
        Uri uri = Uri.parse(PrefsUtil.getRootUri(RemoteControlApplication.getInstance()));
        uri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        return uri;
    }

    /**
     * Queries the children by name and type, then still compares each row in code and takes the
     * first exact match. Any exception returns null, and the cursor is closed in every case.
     */
    public static SDCardFileItem findChildDocument(Context ctx, Uri treeUri, String displayName, String mimeType) {
        if (treeUri == null || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        Uri childUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
        final ContentResolver resolver = ctx.getContentResolver();
        Cursor c = null;
        SDCardFileItem result = null;
        try {
            c = resolver.query(childUri, DEFAULT_PROJECTION, DocumentsContract.Document.COLUMN_DISPLAY_NAME + " = ? AND " + DocumentsContract.Document.COLUMN_MIME_TYPE + " = ?", new String[]{displayName, mimeType}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    String cDisplayName = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                    String cMimeType = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE));
                    if (displayName.equals(cDisplayName) && mimeType.equals(cMimeType)) {
                        String cDocumentId = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                        result = new SDCardFileItem();
                        result.displayName = cDisplayName;
                        result.mimeType = cMimeType;
                        result.uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, cDocumentId);
                        break;
                    } else {
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(c);
        }
        return result;
    }

    /**
     * A null path counts as inside, which is how canWriteSdCard skips the location test. When the
     * card path is null, any non-null path fails.
     */
    public static boolean isInSdCardRoot(String path) {
        final String defaultPath = StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance());
        return path == null || (defaultPath != null && path.startsWith(defaultPath));
    }

    public static boolean canWriteSdCard() {
        return canWritePath(null);
    }

    /**
     * True only when card mode is on, the app runs under scoped storage (Android 10 or later
     * without legacy storage), and the path lies under the card root.
     */
    public static boolean canWritePath(String path) {
        return hasSdCardPermission() && !isScopedStorageExempt() && isInSdCardRoot(path);
    }

    public static boolean hasSdCardPermission() {
        return PrefsUtil.isSdCardMode(RemoteControlApplication.getInstance());
    }

    /**
     * A tree whose id does not start with primary counts as external; an empty id does not.
     */
    public static boolean isExternalTree(Uri uri) {
        final String docId = DocumentsContract.getTreeDocumentId(uri);
        return !TextUtils.isEmpty(docId) && !docId.startsWith(SD_CARD_PRIMARY_ID);
    }

    /**
     * Keeps only the read and write grant bits from the intent flags, takes them as a persistable
     * grant, and saves the tree URI for getSdCardTreeUri.
     */
    public static void persistUriPermission(Uri uri, int intentFlag) {
        int takeFlags = intentFlag & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        RemoteControlApplication.getInstance().getContentResolver().takePersistableUriPermission(uri, takeFlags);
        PrefsUtil.setRootUri(RemoteControlApplication.getInstance(), uri.toString());
    }

    /**
     * 测试sd卡是否可以写入
     *
     * @return true/false
     */
    public static boolean testSdCardWritable() {
        // Creates a uniquely named file directly in the card root and deletes it at once. The
        // result is stored through PrefsUtil, and an IOException or a missing card path records
        // false.
        boolean isWritable = false;
        final String testFileName = "EasyShare_test_" + System.currentTimeMillis() + ".txt";
        final String sdCardPath = StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance());
        if (sdCardPath != null) {
            File testFile = new File(sdCardPath, testFileName);
            try {
                isWritable = testFile.createNewFile();
                testFile.delete();
            } catch (IOException e) {
            }
        }
        PrefsUtil.setCanWriteInSdDirectly(RemoteControlApplication.getInstance(), isWritable);
        return isWritable;
    }
}
