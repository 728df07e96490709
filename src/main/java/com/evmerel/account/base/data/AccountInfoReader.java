/*
 * Reads account details from a content provider into a Bundle of string pairs, choosing one of two
 * sources by AccountUtils.isAccountSupportedExtrasData. The extras path checks the provider's MIME
 * type and then copies each row's key and value columns. The other path walks every column of
 * every row, Base64-decodes and decrypts each value, and stores the result under the column name.
 * Failures are logged, and whatever was collected so far is returned, so callers get an empty or
 * partial Bundle rather than an exception.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.CryptoUtils;

public class AccountInfoReader {

    public Context context;

    public AccountInfoReader(Context context) {
        this.context = context;
    }

    public Bundle getAccountInfo(String key) {

        if (AccountUtils.isAccountSupportedExtrasData()) {
            AccountsExtrasOperator operator = new AccountsExtrasOperator(context);
            AccountLog.debug("AccountExtrasOperator", "------ getAccountInfo ------");
            Bundle bundle = new Bundle();
            Cursor cursor = null;
            try {
                // The provider's type must match this exact MIME string; otherwise an empty Bundle
                // is returned before any query runs, so an incompatible provider yields no data.
                if (!"vnd.android.cursor.dir/vnd.account.entries"
                        .equals(operator.mContext.getContentResolver().getType(AccountsExtrasOperator.ACCOUNTS_URI))) {
                    return bundle;
                }
                cursor = operator.mContext.getContentResolver().query(AccountsExtrasOperator.ACCOUNTS_EXTRAS_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Each row adds one entry, and a key that repeats in a later row
                        // overwrites the earlier value.
                        bundle.putString(cursor.getString(cursor.getColumnIndex("key")),
                                cursor.getString(cursor.getColumnIndex("value")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                AccountLog.debug("AccountExtrasOperator", "", e);
            } finally {
                // Closing is guarded on its own, so a failure while closing cannot escape once the
                // Bundle is built.
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bundle;
        } else {
            AccountInfoOperator operator = new AccountInfoOperator(context);
            AccountLog.debug("AccountInfoOperator", "------ getAccountInfo ------");
            Bundle bundle = new Bundle();
            ContentResolver contentResolver = operator.mContext.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(AccountInfoOperator.ACCOUNTINFO_CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int columnCount = cursor.getColumnCount();
                        for (int i = 0; i < columnCount; i++) {
                            String columnName = cursor.getColumnName(i);
                            // Null values and values of length 0 or 1 are skipped entirely, so
                            // those columns are absent from the result rather than mapped to empty
                            // strings.
                            String value = cursor.getString(i);
                            if (value != null && value.length() > 1) {
                                // values are stored Base64 encoded and encrypted
                                String decrypted;
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        String decoded = new String(Base64.decode(value, Base64.DEFAULT));
                                        // The decryption key is assembled at run time from two
                                        // runs of loop digits and three literal segments, in this
                                        // order, and passed with the decoded text to
                                        // CryptoUtils.decryptHex.
                                        StringBuilder builder = new StringBuilder();
                                        for (int n = 3; n < 8; n++) {
                                            builder.append(n);
                                        }
                                        builder.append("<KEY_PART_1>");
                                        for (int n = 1; n < 10; n++) {
                                            builder.append(n);
                                        }
                                        decrypted = CryptoUtils.decryptHex(builder.append("<KEY_PART_2>")
                                                .append("<KEY_PART_3>").toString(), decoded);
                                    } catch (IllegalArgumentException e) {
                                        // An IllegalArgumentException from decoding or decryption
                                        // stores this column as an empty string, so the remaining
                                        // columns are still read.
                                        AccountLog.debug("AccountHelpers",
                                                "decryptAccountInfo error, srcStr = " + value + ", e = " + e);
                                        decrypted = "";
                                    }
                                } else {
                                    decrypted = "";
                                }
                                bundle.putString(columnName, decrypted);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any other failure, such as a query error, ends the reading, and entries already
                // added stay in the returned Bundle.
                AccountLog.debug("AccountInfoOperator", "", e);
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bundle;
        }
    }
}
