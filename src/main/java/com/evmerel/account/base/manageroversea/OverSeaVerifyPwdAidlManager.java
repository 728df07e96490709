package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AIDLManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class OverSeaVerifyPwdAidlManager extends VerifyPwdAidlManager {

    /**
     * Same rule as the other managers: the constructor registers with AIDLManager, so build it
     * only through getInstance.
     */
    public OverSeaVerifyPwdAidlManager() {
        AIDLManager.getInstance().addListener(this);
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

    @Override
    public boolean isSupport() {
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        VALog.d("VerifyPwdAidlManager", "supportaidl " + support);
        return support;
    }
}
