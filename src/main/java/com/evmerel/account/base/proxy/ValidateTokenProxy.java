/*
 * Decides how to validate an account token and fetch user info for a listener, returning a handle
 * the caller can use to unregister. A non-empty token goes straight to a new
 * ValidateTokenPresenter. Otherwise, when the account app supports extras data, CommandExecutor
 * takes over. Failing both, the presenter's path depends on login state, device type and passport
 * SDK availability, and errors are delivered synchronously through the listener.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AccountDataManager;
import com.evmerel.account.base.presenter.ValidateTokenAccountListener;
import com.evmerel.account.base.presenter.ValidateTokenPresenter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import vivo.util.VLog;

public class ValidateTokenProxy {

    public UnRegisterble validateToken(final String clientID, final String scope, final String vivoToken,
        Activity activity, final OnUserInfoReceiveListener listener) {
        if (!TextUtils.isEmpty(vivoToken)) {
            AccountLog.d("ValidateTokenProxy", "vivo token is not empty ...");
            ValidateTokenPresenter validateTokenPresenter = new ValidateTokenPresenter();
            validateTokenPresenter.validateToken(clientID, scope, vivoToken, activity, listener);
            return validateTokenPresenter;
        } else {
            if (AccountUtils.isAccountSupportedExtrasData()) {
                return CommandExecutor.getUserInfoByActivity(clientID, scope, activity, listener);
            } else {
                ValidateTokenPresenter validateTokenPresenter = new ValidateTokenPresenter();
                AccountLog.d("ValidateTokenPresenter", "------ validate token begin ---------");
                validateTokenPresenter.listener = listener;
                // With no listener nothing further happens, but a presenter is still returned, so
                // callers always receive a handle.
                if (listener == null) {
                    return validateTokenPresenter;
                }
                if (AccountManagerProxy.getInstance().isLogin()) {
                    // On devices where isVivoPhone is false, the token returned by getvivoToken is
                    // validated if the passport SDK is present; otherwise code 300 is reported. On
                    // other devices, account data is requested asynchronously, and
                    // ValidateTokenAccountListener continues the validation.
                    if (!AccountUtils.isVivoPhone()) {
                        VLog.i("ValidateTokenPresenter", "this is not vivo phone");
                        if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
                            validateTokenPresenter.validateToken(clientID, scope,
                                AccountManagerProxy.getInstance().getvivoToken(), activity, listener);
                        } else {
                            validateTokenPresenter.listener.userInfoReceive(
                                new AccountSDKRspCode(300,
                                    "not support passportSdk"), null);
                        }
                    } else {
                        AccountDataManager.getInstance()
                            .requestAccountData(new ValidateTokenAccountListener(validateTokenPresenter, activity,
                                clientID, scope));
                    }
                } else {
                    // A logged-out account is reported immediately as code -4 on the calling
                    // thread.
                    validateTokenPresenter.listener
                        .userInfoReceive(new AccountSDKRspCode(-4, "account is not login"), null);
                }
                return validateTokenPresenter;
            }
        }
    }

}
