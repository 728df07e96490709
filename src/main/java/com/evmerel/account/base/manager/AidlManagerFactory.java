/*
 * Chooses which account manager implementation callers receive, based on device and region checks.
 * Account-change handling has three outcomes: an overseas or domestic AIDL singleton when the
 * device check passes, the passport presenter when that SDK is imported, or otherwise a
 * logging-only AccountChangeErrorImp.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.common.absinterface.AccountChangeInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.manageroversea.OverSeaAccountChangeAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaGetAccountInfoAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaVerifyPwdAidlManager;
import com.evmerel.account.base.passport.PassportChangePresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class AidlManagerFactory {
    public static final String TAG = "AidlManagerFactory";

    public static AccountChangeInterface getAccountChangeAidlManager() {
        AccountLog.d(TAG, "getAccountChangeAidlManager");
        if (AccountUtils.isVivoPhone()) {
            if (AccountSystemProperties.getInstance().isOverseas()) {
                return OverSeaAccountChangeAidlManager.getInstance();
            }
            return AccountChangeAidlManager.getInstance();
        } else {
            if (AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
                // Any Throwable, including an Error, thrown while getting the presenter is logged.
                // Control then falls through to the logging-only implementation.
                try {
                    return PassportChangePresenter.getInstance();
                } catch (Throwable e) {
                    AccountLog.e(TAG, "", e);
                }
            }

            // Returns a new instance on each call, unlike the other branches, which return
            // singletons.
            return new AccountChangeErrorImp();
        }
    }

    public static GetAccountInfoAidlManager getAccountInfoAidlManager() {
        AccountLog.d(TAG, "getAccountInfoAidlManager");
        // No device check is made here, so only the overseas flag decides the result.
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverSeaGetAccountInfoAidlManager.getInstance();
        }
        return GetAccountInfoAidlManager.getInstance();
    }

    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        AccountLog.d(TAG, "getVerifyPwdAidlManager");
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverSeaVerifyPwdAidlManager.getInstance();
        }
        return VerifyPwdAidlManager.getInstance();
    }
}
