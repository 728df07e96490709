/*
 * Adapts an account-data callback into a password check: the value it receives is passed as the
 * openid to VerifyPasswordPresenter.verifyPassword, together with the password and uuid captured
 * at construction.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnAccountDataListener;

public class PasswordCheckCallback implements OnAccountDataListener {
    public final VerifyPasswordPresenter presenter;
    public final String password;
    public final String uuid;

    public PasswordCheckCallback(VerifyPasswordPresenter presenter, String password, String uuid) {
        this.presenter = presenter;
        this.password = password;
        this.uuid = uuid;
    }

    @Override // com.evmerel.account.base.OnAccountDataListener
    public void onAccountInfo(String key, String value, String pkgName, boolean noPermission) {
        // key, pkgName and noPermission are ignored; only value is used.
        this.presenter.verifyPassword(this.password, this.uuid, value);
    }
}
