/*
 * Builds a Bundle of account recovery data, choosing its source from feature flags in
 * AccountUtils. The provider-backed readers query a content URI whose rows each hold a key in
 * column 0 and a value in column 1. The fallback reader asks AccountInfoSysAppImpl for the
 * logged-in user's fields. getSetupActiveAccount tries the reinstall-ROM provider first and
 * otherwise defers to getAccountRecovery. removeRecoveryAccount deletes recovery rows only when
 * both flags are on. No state is kept between calls, and each read returns a new Bundle that stays
 * empty on any failure.
 */
package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class AccountRecoveryPresenter {

    public static final String TAG = "AccountRecoveryPresenter";
    /**
     * Shared by getAccountNewRecovery for reading and by removeRecoveryAccount for deleting, so
     * both act on the same provider data.
     */
    public static final Uri ACCOUNT_RECOVERY_URI = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri ACCOUNT_REINSTALL_ROM_URI = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    /**
     * Copies every row into the Bundle as key and value strings, skipping rows where either is
     * null or empty; a repeated key keeps the last row's value because putString replaces it. A
     * null cursor, an empty cursor or an exception gives back whatever was collected so far, which
     * is often an empty Bundle.
     */
    private Bundle getAccountNewRecovery() {
        AccountLog.d(TAG, "getAccountNewRecovery");
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver()
                    .query(ACCOUNT_RECOVERY_URI, null, null, null, null);
            AccountLog.i(TAG, "cursor is null " + (cursor == null));
            if (cursor == null) {
                return bundle;
            }
            // The do-while below reads before it advances, so the cursor must already sit on the
            // first row; false here means no rows.
            if (!cursor.moveToFirst()) {
                return bundle;
            }
            AccountLog.i(TAG, "cursor has data");
            do {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        } finally {
            // Runs on every exit, including both early returns, so the cursor is closed whichever
            // path is taken.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bundle;
    }

    /**
     * Fills the Bundle only for a logged-in user, adding each of the four fields under a fixed key
     * just when it is non-empty; logged out gives an empty Bundle.
     */
    private Bundle getAccountOldRecovery() {
        AccountLog.d(TAG, "getAccountOldRecovery");
        Bundle bundle = new Bundle();
        if (AccountInfoSysAppImpl.getInstance().isLogin()) {
            AccountLog.d(TAG, "isLogin true");
            String encryptPhone = AccountInfoSysAppImpl.getInstance().getPhonenum(true);
            String encryptEmail = AccountInfoSysAppImpl.getInstance().getEmail(true);
            String encryptName = AccountInfoSysAppImpl.getInstance().getUserName(true);
            String encryptOpenid = AccountInfoSysAppImpl.getInstance().getOpenid();

            if (!TextUtils.isEmpty(encryptPhone)) {
                AccountLog.d(TAG, "encryptPhone not empty");
                bundle.putString("encryptPhone", encryptPhone);
            }
            if (!TextUtils.isEmpty(encryptEmail)) {
                AccountLog.d(TAG, "encryptEmail not empty");
                bundle.putString("encryptEmail", encryptEmail);
            }
            if (!TextUtils.isEmpty(encryptName)) {
                AccountLog.d(TAG, "name not empty");
                bundle.putString("name", encryptName);
            }
            if (!TextUtils.isEmpty(encryptOpenid)) {
                bundle.putString("openid", encryptOpenid);
            }
        }
        return bundle;
    }

    /**
     * Same row format, null and empty handling and cleanup as getAccountNewRecovery, but read from
     * the reinstall-ROM URI.
     */
    private Bundle getAccountReinstallRom() {
        AccountLog.i(TAG, "getAccountReinstallRom");
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver()
                    .query(ACCOUNT_REINSTALL_ROM_URI, null, null, null, null);
            AccountLog.i(TAG, "cursor is null " + (cursor == null));
            if (cursor == null) {
                return bundle;
            }
            if (!cursor.moveToFirst()) {
                return bundle;
            }
            AccountLog.i(TAG, "cursor has data");
            do {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bundle;
    }

    /**
     * With the AIDL verify flag on, the data comes from the recovery provider; otherwise it comes
     * from the login getters.
     */
    public Bundle getAccountRecovery() {
        AccountLog.i(TAG, "getAccountRecovery");
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            AccountLog.i(TAG, "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        } else {
            return getAccountOldRecovery();
        }
    }

    /**
     * For example, reinstall flag off and AIDL flag on gives the recovery provider rows; both
     * flags off gives the login-getter Bundle.
     */
    public Bundle getSetupActiveAccount() {
        AccountLog.i(TAG, "getSetupActiveAccount called");
        if (AccountUtils.isAccountSupportReinstallRomSetupActive()) {
            return getAccountReinstallRom();
        } else {
            return getAccountRecovery();
        }
    }

    /**
     * Returns false without touching the provider unless both flags are on.
     */
    public boolean removeRecoveryAccount() {
        AccountLog.i(TAG, "removeRecoveryAccount");
        if (!AccountUtils.isAccountSupportReinstallRomSetupActive() || !AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            return false;
        }
        AccountLog.i(TAG, "isAccountSupportAIDLVerifyPassword");
        try {
            int result = AccountBaseLib.getContext().getContentResolver().delete(ACCOUNT_RECOVERY_URI, null, null);
            // True only when exactly one row was deleted; zero or several rows both give false.
            return result == 1;
        } catch (Exception e) {
            AccountLog.e(TAG, "removeRecoveryAccount exception: ", e);
            return false;
        }
    }
}
