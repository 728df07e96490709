/*
 * Single shared holder for an IAccountIdentifierCallback that the host app installs by assigning
 * the public callback field. The getters forward IMEI and VAID requests to that callback.
 * getInstance creates the holder lazily with double-checked locking on the volatile instance
 * field.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.listener.IAccountIdentifierCallback;

/**
 * 持有账号标识回调的单例
 */

public class AccountIdentifierHelper {

    public static volatile AccountIdentifierHelper instance = null;

    public IAccountIdentifierCallback callback;

    public static AccountIdentifierHelper getInstance() {
        if (instance == null) {
            synchronized (AccountIdentifierHelper.class) {
                if (instance == null) {
                    instance = new AccountIdentifierHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The IMEI as the app's registered callback gives it; null without a callback.
     */
    public String getImei() {
        // The field is copied into a local before the null check, so a concurrent reset of
        // callback to null between the check and the call cannot cause a NullPointerException.
        IAccountIdentifierCallback identifierCallback = callback;
        return identifierCallback != null ? identifierCallback.getImei() : null;
    }

    /**
     * The VAID as the app's registered callback gives it; null without a callback.
     */
    public String getVaid() {
        IAccountIdentifierCallback identifierCallback = callback;
        return identifierCallback != null ? identifierCallback.getVaid() : null;
    }

}
