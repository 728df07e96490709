/*
 * Gates the account-change manager on global account-app support. The constructor registers the
 * instance as a listener with the shared AidlManager, getInstance lazily fills the inherited
 * mInstance, and isSupport decides from AccountUtils.isAccountAppSupportGlobal while logging the
 * result.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class OverSeaAccountChangeAidlManager extends AccountChangeAidlManager {

    public OverSeaAccountChangeAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    /**
     * Uses double-checked creation on the inherited mInstance; if that field is already set, its
     * value is returned as is.
     */
    public static AccountChangeAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (OverSeaAccountChangeAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new OverSeaAccountChangeAidlManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean isSupport() {
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        AccountLog.d("AccountChangeAidlManager", "supportaidl " + support);
        return support;
    }
}
