/*
 * Reads account info from one fixed content provider URI, decrypts each stored value through
 * AccountHelpers and returns column-name-to-plaintext pairs in a Bundle. The result is never null:
 * a null cursor, an empty result or a thrown exception all return whatever was collected, possibly
 * an empty Bundle, and in each of these paths the cursor is closed.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.utils.AccountHelpers;
import com.evmerel.account.base.utils.AccountLog;

/**
 *  老版对ContentProvider操作
 */
public class AccountInfoOperator {

    public static final String TAG = "AccountInfoOperator";
    /**
     * 账户信息对外数据提供者URI
     */
    public static final Uri ACCOUNTINFO_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");

    public Context mContext;

    public AccountInfoOperator(Context context) {
        mContext = context;
    }

    /**
     * 获取所有的账号相关信息
     */
    public Bundle getAccountInfo() {
        AccountLog.d(TAG, "------ getAccountInfo ------");
        //返回信息的Bundle
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            // No projection, selection or sort order is given, so every column of every row is
            // read.
            cursor = resolver.query(AccountInfoOperator.ACCOUNTINFO_CONTENT_URI, null,  null, null, null);
            if (cursor != null) {
                /*
                 * 从第一条记录开始，逐条取出的账户信息解密后保存在Bundle中返回
                 */
                if (cursor.moveToFirst()) {
                    AccountHelpers accountHelper = new AccountHelpers();
                    do {
                        // All rows are flattened into one Bundle keyed by column name, so with
                        // several rows a later row's value overwrites an earlier one for the same
                        // column.
                        int columnCount = cursor.getColumnCount();
                        for (int index = 0; index < columnCount; index++) {
                            String columnName = cursor.getColumnName(index);
                            String decryptStr;
                            String columnValue = cursor.getString(index);
                            // Null values and strings of length 0 or 1 are skipped rather than
                            // decrypted, leaving that key absent from the result.
                            if (columnValue != null && columnValue.length() > 1) {
                                decryptStr = accountHelper.decryptAccountInfo(columnValue);
                                bundle.putString(columnName, decryptStr);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                return bundle;
            } else {
                return bundle;
            }
        } catch (Exception e) {
            // Any exception stops the reading; the keys already put into the Bundle are still
            // returned below.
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
