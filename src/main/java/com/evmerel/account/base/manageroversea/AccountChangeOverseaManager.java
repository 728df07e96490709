/*
 * Overrides only the AIDL support check; binding and callbacks all come from
 * AccountChangeAidlManager.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * The overseas account-change manager: the account app serves it over AIDL when it supports the
 * global version.
 */
public class AccountChangeOverseaManager extends AccountChangeAidlManager {

    @Override
    public boolean isAidlSupported() {
        // Not cached: each call asks AccountUtils again and logs the answer under the parent
        // class's tag.
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        AccountLog.d("AccountChangeAidlManager", "supportaidl " + support);
        return support;
    }
}
