/*
 * Reads one account's data from a provider with two tables: first the accounts rows matching a
 * type, then the key/value extras linked to that row's _id, merging both into one Bundle. It first
 * checks the MIME type the provider reports for the accounts URI and returns an empty Bundle if it
 * differs. The returned Bundle is never null; an exception ends reading and returns what was
 * gathered so far.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.utils.AccountLog;

/**
 * <p>
 * Accounts,AccountExtras表相关的IO操作
 * </p>
 */
public class AccountsExtrasOperator {

    public Context mContext;

    public static final String TAG = "AccountExtrasOperator";

    public static final Uri ACCOUNTS_URI = Uri.parse("content://com.evmerel.account.accounts.extras/accounts");
    public static final Uri ACCOUNTS_EXTRAS_URI = Uri.parse("content://com.evmerel.account.accounts.extras/extras");


    public AccountsExtrasOperator(Context context) {
        mContext = context;
    }


    public Bundle getAccountInfo(String accountType) {
        AccountLog.d(TAG, "------ getAccountInfo ------");
        //返回信息的Bundle
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            String type = resolver.getType(AccountsExtrasOperator.ACCOUNTS_URI);
            // If the reported type is missing or differs from the expected directory type, neither
            // table is queried.
            if (!"vnd.android.cursor.dir/vnd.account.entries".equals(type)) {
                return bundle;
            }
            //根据指定的Type查询Accounts表的记录，其中的记录ID用于查询extras数据库.
            String where = "type" + "=?";
            String[] args = {accountType};
            cursor = resolver.query(AccountsExtrasOperator.ACCOUNTS_URI, null, where, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //获取含有的列数
                    final int columnCount = cursor.getColumnCount();
                    // Every column is copied as a string, including _id, which the extras query
                    // below depends on; if several accounts share the type, the last row's values
                    // win.
                    for (int index = 0; index < columnCount; index++) {
                        String columnName = cursor.getColumnName(index);
                        String getString = cursor.getString(index);
                        bundle.putString(columnName, getString);
                    }
                } while (cursor.moveToNext());
            }
            // The first cursor is closed here because the variable is reused for the extras query,
            // and the finally block only sees whichever cursor the variable holds last.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            //查询extras数据库
            String[] extraColumns = {"key", "value"};
            String extraWhere = "accounts_id" + "=?";
            // Taken from the _id column copied above; extras rows are linked to their account
            // through this value.
            String accontsId = bundle.getString("_id");
            String[] extraArgs = {accontsId};

            cursor = mContext.getContentResolver().query(ACCOUNTS_EXTRAS_URI, extraColumns, extraWhere, extraArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Extras are stored as rows rather than columns, so each row becomes its own
                    // Bundle entry; an extras key equal to an accounts column name, e.g. type,
                    // replaces that column's value.
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    bundle.putString(key, value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown; entries added to the Bundle before the
            // failure are still returned.
            AccountLog.e(TAG, "", e);
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bundle;
    }
}
