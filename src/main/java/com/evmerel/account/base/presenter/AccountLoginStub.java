/*
 * Provides a do-nothing implementation of the login-listener interface: registering and
 * unregistering only write a log line, so a listener passed in is never stored or called back, and
 * notifyAfterRegister has no effect.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountLoginStub implements AccountLoginInterface {

    /**
     * 空实现，只记录日志
     *
     * @param listener            回调接口
     * @param notifyAfterRegister 未使用
     */
    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notifyAfterRegister) {
        AccountLog.info("AccountLoginErrorImp", "registBBKAccountsUpdateListener()");
    }

    /**
     * 空实现，只记录日志
     *
     * @param listener 回调接口
     */
    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.info("AccountLoginErrorImp", "unRegistBBKAccountsUpdateListener()");
    }
}
