/*
 * Reads identifiers from a system content provider. Every getter goes through query, which first
 * checks with isSupported that the provider resolves. It then builds a content URI from the
 * identifier type, adding the package name for per-app types, and reads the value column of the
 * first row. It returns null for a missing provider, an empty cursor, a missing column, an empty
 * value or a runtime error.
 */
package com.vivo.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Client of the phone's identifier service, a content provider of the system that hands out the
 * advertising and app identifiers (OAID, VAID, AAID, GUID). Each getter asks the provider and
 * returns null when it is missing or has no value.
 */
public final class IdentifierManager {
    private static final String TAG = "IdentifierManager";
    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    private static final String PATH = "IdentifierId";
    private static final String COLUMN_VALUE = "value";

    private IdentifierManager() {
    }

    /**
     * Whether the phone has the identifier service.
     */
    public static boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // A runtime failure from the package manager is logged and treated as not supported.
            return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
        } catch (RuntimeException e) {
            Log.e(TAG, "isSupported error", e);
            return false;
        }
    }

    public static String getOAID(Context context) {
        return query(context, "OAID", null);
    }

    /**
     * The identifier of this app's vendor.
     */
    public static String getVAID(Context context) {
        return query(context, "VAID", context == null ? null : context.getPackageName());
    }

    /**
     * The identifier of this app.
     */
    public static String getAAID(Context context) {
        return query(context, "AAID", context == null ? null : context.getPackageName());
    }

    public static String getGUID(Context context) {
        return query(context, "GUID", null);
    }

    private static String query(Context context, String type, String packageName) {
        // isSupported runs on every call, so each getter costs a package lookup plus a provider
        // query.
        if (context == null || !isSupported(context)) {
            return null;
        }
        // Example: type VAID with package p gives the last path segment VAID_p. OAID and GUID pass
        // null and use the type alone.
        String path = TextUtils.isEmpty(packageName) ? type : type + "_" + packageName;
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + PATH + "/" + path);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(COLUMN_VALUE);
                // A missing value column gives null instead of throwing.
                String value = index >= 0 ? cursor.getString(index) : null;
                return TextUtils.isEmpty(value) ? null : value;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query " + type + " error", e);
        } finally {
            // The cursor is closed on every path, including the early return with a value and the
            // error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
