/*
 * Main-thread callback that delivers a successful avatar lookup to the listener held by the given
 * presenter.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.utils.AccountLog;

public class AccountPhotoResultTask implements Runnable {
    public final AccountPhotoPresenter presenter;
    public final int code;
    public final String avatarUrl;
    
    public AccountPhotoResultTask(AccountPhotoPresenter presenter, int code, String avatarUrl) {
        this.presenter = presenter;
        this.code = code;
        this.avatarUrl = avatarUrl;
    }
    
    @Override
    public void run() {
        // The listener is read from the presenter when the task runs, so a listener unregistered
        // after posting receives nothing.
        if (this.presenter.listener != null) {
            AccountLog.info("GetAccountPhotoPresenter", "callBackResult callback");
            this.presenter.listener.onPhotoLoad(this.code, this.avatarUrl);
        }
    }
}
