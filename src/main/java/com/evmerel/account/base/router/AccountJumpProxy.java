/*
 * Picks, once per process, which AccountJumpInterface the rest of the code uses for account page
 * jumps. If Utils.isVivoPhone() is true it uses JumpToAccountImp. Otherwise, if
 * Utils.isImportSDK3() is true, it loads a passport implementation through that class's static
 * getInstance by reflection. In all other cases, including a failed lookup, it falls back to
 * JumpToAccountImp.
 */
package com.evmerel.account.base.router;

import com.evmerel.account.base.absinterface.AccountJumpInterface;
import com.evmerel.account.base.utils.Utils;
import com.evmerel.account.base.utils.AccountLog;

import java.lang.reflect.Method;

/**
 * 账号跳转转发类，根据不同的手机型号分别调用依赖不同的SDK的方法
 */
public class AccountJumpProxy {
    private static final String TAG = "AccountJumpProxy";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built proxy.
     */
    private static volatile AccountJumpProxy INSTANCE;
    private AccountJumpInterface mAccountJumpItnterface;

    private AccountJumpProxy() {
        if(Utils.isVivoPhone()) {
            mAccountJumpItnterface = new JumpToAccountImp();
        } else {
            if (Utils.isImportSDK3()) {
                try {
                    Class<?> mClass = Class.forName("com.evmerel.account.base.passport.router.JumpToPassportAccountImp");
                    Method mMethod = mClass.getMethod("getInstance");
                    // invoke with a null target works because getInstance is called as a static
                    // method. A missing class, a missing method or a wrong return type lands in
                    // the catch below.
                    mAccountJumpItnterface = (AccountJumpInterface) mMethod.invoke(null);
                } catch (Exception ex) {
                    AccountLog.error(TAG, "", ex);
                    mAccountJumpItnterface = new JumpToAccountImp();
                }
            } else {
                AccountLog.error(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
                mAccountJumpItnterface = new JumpToAccountImp();
            }
        }
    }

    public static AccountJumpInterface getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountJumpProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountJumpProxy();
                }
            }
        }
        // Callers get the chosen implementation, not the proxy, and the choice is fixed after the
        // first call.
        return INSTANCE.mAccountJumpItnterface;
    }
}
