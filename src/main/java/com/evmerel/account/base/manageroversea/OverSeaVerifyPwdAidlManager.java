/*
 * Gates the password-verification manager on global account-app support. The constructor registers
 * the instance with the shared AidlManager, getInstance lazily fills the inherited mInstance under
 * a class lock, and isSupport returns AccountUtils.isAccountAppSupportGlobal after logging it.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class OverSeaVerifyPwdAidlManager extends VerifyPwdAidlManager {

    public OverSeaVerifyPwdAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    public static VerifyPwdAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (OverSeaVerifyPwdAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new OverSeaVerifyPwdAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Overrides the inherited check so that support depends only on the global account-app flag.
     */
    @Override
    public boolean isSupport() {
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        AccountLog.d("VerifyPwdAidlManager", "supportaidl " + support);
        return support;
    }
}
