/*
 * Stand-in for the phone's identifier service (a system provider of the maker's ROM, authority
 * com.vivo.vms.IdProvider) that com.vivo.identifier.IdentifierManager asks for the device's
 * identifiers (OAID, VAID, AAID, GUID). A query on content://com.vivo.vms.IdProvider/IdentifierId/<TYPE>
 * (or <TYPE>_<package>) answers one row with the column "value": an identifier made at random the
 * first time that path is asked for, then the same one for the life of the process, as the
 * service keeps it. Register it under AUTHORITY, and as a provider of an installed package so that
 * PackageManager.resolveContentProvider finds it.
 */
package standin.identifier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * query answers an empty cursor unless the URI has exactly two path segments, the first being
 * IdentifierId; the second keys a static map, so each distinct path gets one random 32-hex-digit
 * value per process, shared by every instance, and writes are ignored.
 */
public class IdentifierProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.vms.IdProvider";
    public static final String PACKAGE = "com.vivo.vms";

    private static final Map<String, String> IDS = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        String path = uri.getLastPathSegment();
        if (path != null && uri.getPathSegments().size() == 2 && "IdentifierId".equals(uri.getPathSegments().get(0))) {
            cursor.addRow(new Object[]{IDS.computeIfAbsent(path, key -> UUID.randomUUID().toString().replace("-", ""))});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
