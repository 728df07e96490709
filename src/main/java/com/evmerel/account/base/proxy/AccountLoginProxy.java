/*
 * Chooses once which AccountLoginInterface implementation handles login calls. The lazily created
 * singleton runs selectLoginImpl from its constructor, and that method branches on isVivoPhone,
 * the account version, system-app status and passport SDK availability. The choice is kept in
 * loginInterface and is not re-evaluated unless selectLoginImpl is called again.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.evmerel.account.base.presenter.AccountLoginStub;
import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;
import com.evmerel.account.base.presenter.AccountProviderLoginPresenter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountLoginProxy {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AccountLoginProxy instance;

    public AccountLoginInterface loginInterface;

    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy();
                }
            }
        }
        return instance;
    }

    public AccountLoginProxy() {
        selectLoginImpl();
    }

    public void selectLoginImpl() {
        if (AccountUtils.isVivoPhone()) {
            AccountLog.i("AccountLoginProxy", "isVivoPhone");
            // A negative account version selects the stub, whatever the system-app status.
            if (AccountUtils.getAccountVersion() < 0) {
                loginInterface = new AccountLoginStub();
            } else {
                if (AccountAppPackageInfo.getInstance().appIsSystemApp()) {
                    AccountLog.i("AccountLoginProxy", "current is system app");
                    // lazily create the shared presenter
                    if (AccountManagerLoginPresenter.instance == null) {
                        synchronized (AccountManagerLoginPresenter.class) {
                            if (AccountManagerLoginPresenter.instance == null) {
                                AccountManagerLoginPresenter.instance = new AccountManagerLoginPresenter();
                            }
                        }
                    }
                    loginInterface = AccountManagerLoginPresenter.instance;
                } else {
                    AccountLog.i("AccountLoginProxy", "current is not system app");
                    // The same double-checked creation as the branch above, stored in the static
                    // AccountProviderLoginPresenter.instance, so every selection reuses one
                    // provider presenter.
                    if (AccountProviderLoginPresenter.instance == null) {
                        synchronized (AccountManagerLoginPresenter.class) {
                            if (AccountProviderLoginPresenter.instance == null) {
                                AccountProviderLoginPresenter.instance = new AccountProviderLoginPresenter();
                            }
                        }
                    }
                    loginInterface = AccountProviderLoginPresenter.instance;
                }
            }
        } else {
            if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
                AccountLog.i("AccountLoginProxy", "not VivoPhone import SDK");
                // Catching Throwable means that Errors as well as exceptions from obtaining the
                // passport presenter fall back to the stub.
                try {
                    loginInterface = PassportLoginPresenter.getInstance();
                } catch (Throwable e) {
                    AccountLog.d("AccountLoginProxy", "", e);
                    loginInterface = new AccountLoginStub();
                }
            } else {
                // Devices where isVivoPhone is false and the passport SDK is absent get the stub,
                // so login calls go to AccountLoginStub.
                AccountLog.e("AccountLoginProxy", "You must import AccountSDK3.0 for other brands of phones!!!!");
                loginInterface = new AccountLoginStub();
            }
        }
    }
}
