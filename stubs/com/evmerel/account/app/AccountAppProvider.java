/*
 * Stand-in for the account app (package com.evmerel.account) and the sign-in it keeps: the
 * account SDK of this tree reads who is signed in from the app's "accounts.extras" provider, and
 * the app itself (with its server) is not rebuilt here. This plain provider answers signed-out
 * until a sign-in is made through it: insert() into ACCOUNTS_URI signs in with the given values
 * (openid, vivotoken, name, ...), delete() on ACCOUNTS_URI signs out. Each change is announced on
 * ACCOUNTS_URI, where the SDK's AccountProviderLoginPresenter listens.
 *
 * The SDK takes this path on a phone of the maker (ro.product.manufacturer "vivo") with the account
 * app installed at version 6080215 or later and its meta-data
 * "com.evmerel.account.database.support_extras" set to 1; register this provider under AUTHORITY.
 */
package com.evmerel.account.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountAppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.evmerel.account.accounts.extras";
    public static final Uri ACCOUNTS_URI = Uri.parse("content://" + AUTHORITY + "/accounts");
    public static final Uri ACCOUNTS_EXTRAS_URI = Uri.parse("content://" + AUTHORITY + "/extras");
    public static final String ACCOUNT_TYPE = "BBKOnLineService";
    public static final String ENTRIES_TYPE = "vnd.android.cursor.dir/vnd.account.entries";

    private static final String ACCOUNT_ID = "1";

    /** The signed-in account's extras (key to value); empty while signed out. */
    private static final Map<String, String> EXTRAS = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return ENTRIES_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (EXTRAS) {
            if (isExtras(uri)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
                if (!EXTRAS.isEmpty() && (selectionArgs == null || ACCOUNT_ID.equals(selectionArgs[0]))) {
                    for (Map.Entry<String, String> entry : EXTRAS.entrySet()) {
                        cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
                    }
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "type", "name"});
            if (!EXTRAS.isEmpty() && (selectionArgs == null || ACCOUNT_TYPE.equals(selectionArgs[0]))) {
                cursor.addRow(new Object[]{ACCOUNT_ID, ACCOUNT_TYPE, EXTRAS.get("name")});
            }
            return cursor;
        }
    }

    /**
     * Signs in with the given values; they replace those of an earlier sign-in.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isExtras(uri) || values == null || values.size() == 0) {
            return null;
        }
        synchronized (EXTRAS) {
            EXTRAS.clear();
            for (String key : values.keySet()) {
                EXTRAS.put(key, values.getAsString(key));
            }
        }
        notifyChange();
        return Uri.withAppendedPath(ACCOUNTS_URI, ACCOUNT_ID);
    }

    /**
     * Signs out; returns 1 when someone was signed in.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isExtras(uri)) {
            return 0;
        }
        int count;
        synchronized (EXTRAS) {
            count = EXTRAS.isEmpty() ? 0 : 1;
            EXTRAS.clear();
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /**
     * Changes values of the signed-in account; does nothing while signed out.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (EXTRAS) {
            if (EXTRAS.isEmpty() || values == null) {
                return 0;
            }
            for (String key : values.keySet()) {
                EXTRAS.put(key, values.getAsString(key));
            }
        }
        notifyChange();
        return 1;
    }

    private static boolean isExtras(Uri uri) {
        return ACCOUNTS_EXTRAS_URI.getPath().equals(uri.getPath());
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(ACCOUNTS_URI, null);
        }
    }
}
