/*
 * Forwards account deletion requests to a presenter chosen on each call, with no state kept
 * between calls.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;

import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.passport.PassportDeletePresenter;
import com.evmerel.account.base.presenter.AccountDeletePresenter;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountDeleteProxy
        implements AccountDeleteInterface {

    /**
     * The device check takes priority: PassportDeletePresenter is returned only when that check
     * fails and the passport SDK is imported, otherwise AccountDeletePresenter.
     */
    private AccountDeleteInterface getAccountDeletePresent() {
        if (AccountUtils.isVivoPhone()) {
            return new AccountDeletePresenter();
        } else if (AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
            return new PassportDeletePresenter();
        }
        return new AccountDeletePresenter();
    }

    @Override
    public void deleteAccountForResult(Activity activity, int activityRequestCode) {
        getAccountDeletePresent().deleteAccountForResult(activity, activityRequestCode);
    }
}
