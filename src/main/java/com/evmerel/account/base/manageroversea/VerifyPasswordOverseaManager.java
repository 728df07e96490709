/*
 * Overrides only the AIDL support check; everything else comes from VerifyPasswordManager.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.VerifyPasswordManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * The overseas password-verify manager: the account app serves it over AIDL when it supports the
 * global version.
 */
public class VerifyPasswordOverseaManager extends VerifyPasswordManager {

    @Override
    public boolean isAidlSupported() {
        // Not cached: each call asks AccountUtils again and logs the answer under the tag
        // VerifyPwdAidlManager.
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        AccountLog.d("VerifyPwdAidlManager", "supportaidl " + support);
        return support;
    }
}
