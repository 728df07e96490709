/*
 * Collects account recovery data into a Bundle from one of two sources, chosen by whether the
 * account app supports password verification over AIDL. The newer path queries a content provider
 * and copies each key/value row. The older path reads the logged-in system account's encrypted
 * phone, email, user name and openid. Both paths return a new Bundle that may be empty but is
 * never null, so callers only need to check for keys.
 */
package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class RecoveryAccountPresenter {
    
    /**
     * Queried by getAccountNewRecovery; reinstallRomUri is not read in this class.
     */
    public static final Uri recoveryUri =
            Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri reinstallRomUri =
            Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");
    
    /**
     * The source is chosen anew on each call; AccountRecoveryTask calls this before posting its
     * result to the main thread.
     */
    public Bundle getRecoveryBundle() {
        AccountLog.debug("AccountRecoveryPresenter", "getAccountRecovery");
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            AccountLog.debug("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        } else {
            return getAccountOldRecovery();
        }
    }
    
    private Bundle getAccountNewRecovery() {
        AccountLog.info("AccountRecoveryPresenter", "getAccountNewRecovery");
        Bundle data = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver()
                    .query(recoveryUri, null, null, null, null);
            AccountLog.debug("AccountRecoveryPresenter", "cursor is null " + (cursor == null));
            // Each row is read as a key in column 0 and a value in column 1. Rows with an empty
            // key or value are skipped, and a later row with the same key overwrites an earlier
            // one.
            if (cursor != null && cursor.moveToFirst()) {
                AccountLog.debug("AccountRecoveryPresenter", "cursor has data");
                do {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        data.putString(key, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any query or read failure is logged, and the rows copied before it are still
            // returned.
            AccountLog.info("AccountRecoveryPresenter", "", e);
        } finally {
            // Closing in finally releases the cursor on both normal and exceptional exit; the
            // isClosed check avoids closing it twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
        return data;
    }
    
    private Bundle getAccountOldRecovery() {
        AccountLog.info("AccountRecoveryPresenter", "getAccountOldRecovery");
        Bundle data = new Bundle();
        // When no account is logged in, the bundle comes back empty.
        boolean isLogin = SysAccountInfo.getInstance().isLogin();
        if (isLogin) {
            AccountLog.info("AccountRecoveryPresenter", "isLogin true");
            String encryptPhone = SysAccountInfo.getInstance().getPhonenum(true);
            String encryptEmail = SysAccountInfo.getInstance().getEmail(true);
            String encryptUserName = SysAccountInfo.getInstance().getUserName(true);
    
            String openId = SysAccountInfo.getInstance().getAccountInfo("openid");
    
            // Each value is added only when non-empty, so an absent key means missing data. The
            // user name is stored under "name".
            if (!TextUtils.isEmpty(encryptPhone)) {
                AccountLog.info("AccountRecoveryPresenter", "encryptPhone not empty");
                data.putString("encryptPhone", encryptPhone);
            }
            if (!TextUtils.isEmpty(encryptEmail)) {
                AccountLog.info("AccountRecoveryPresenter", "encryptEmail not empty");
                data.putString("encryptEmail", encryptEmail);
            }
            if (!TextUtils.isEmpty(encryptUserName)) {
                AccountLog.info("AccountRecoveryPresenter", "name not empty");
                data.putString("name", encryptUserName);
            }
            if (!TextUtils.isEmpty(openId)) {
                data.putString("openid", openId);
            }
        }
        
        return data;
    }
}
