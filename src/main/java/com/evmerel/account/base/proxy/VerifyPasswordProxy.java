/*
 * Verifies an account password and reports the result through OnPasswordInfoVerifyListener,
 * returning an UnRegisterble handle. When AIDL password verification is supported, the work goes
 * to CommandExecutor. Otherwise a VerifyPasswordPresenter receives the listener and the
 * removeLocalAccount flag. The request then proceeds if a uuid or openid is known, or after
 * getAccountData supplies account data.
 */
package com.evmerel.account.base.proxy;

import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.presenter.PasswordCheckCallback;
import com.evmerel.account.base.presenter.VerifyPasswordPresenter;
import com.evmerel.account.base.presenter.SysAccountInfo;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class VerifyPasswordProxy {

    public UnRegisterble verifyPassword(String pwd, boolean removeLocalAccount,
        OnPasswordInfoVerifyListener listener) {
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            return CommandExecutor.verifyPasswordInfo(pwd, removeLocalAccount, listener);
        } else {
            VerifyPasswordPresenter verifyPasswordPresenter = new VerifyPasswordPresenter();
            AccountLog.i("VerifyPasswordPresenter", "verifyPassword start");
            verifyPasswordPresenter.removeLocalAccount = removeLocalAccount;
            verifyPasswordPresenter.listener = listener;
            // An empty or null password is rejected through reportPasswordError before any account
            // lookup.
            if (TextUtils.isEmpty(pwd)) {
                AccountLog.e("VerifyPasswordPresenter", "verifyPassword, password is empty");
                verifyPasswordPresenter.reportPasswordError();
                return verifyPasswordPresenter;
            }
            String uuid = BBKAccountManager.getInstance().getUuid();

            String openid = null;
            if (TextUtils.isEmpty(openid)) {
                AccountLog.d("VerifyPasswordPresenter", "openid is null then getOpenid");
                openid = BBKAccountManager.getInstance().getOpenid();
            }
            // start 如果uuid为null but openid存在 那么我们仍然校验密码
            if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(openid)) {
                AccountLog.e("VerifyPasswordPresenter", "verify password no uuid no openid");

                // With neither identifier, account apps that support AIDL get a
                // PasswordCheckCallback, which continues once account data arrives. Otherwise the
                // error is reported and the system account info is cleared.
                if (AccountUtils.isAccountAppSupportAIDL()) {
                    BBKAccountManager.getInstance().getAccountData(
                        new PasswordCheckCallback(verifyPasswordPresenter, pwd, uuid));
                    return verifyPasswordPresenter;
                } else {
                    verifyPasswordPresenter.reportPasswordError();
                    SysAccountInfo.getInstance().clearAccount();
                    return verifyPasswordPresenter;
                }
            } else {
                AccountLog.d("VerifyPasswordPresenter", "start verify password input request");
                // At least one of uuid and openid is non-empty here, and both are passed as they
                // are.
                verifyPasswordPresenter.verifyPassword(pwd, uuid, openid);
            }
            AccountLog.d("VerifyPasswordPresenter", "verifyPassword end");
            return verifyPasswordPresenter;
        }
    }
}
