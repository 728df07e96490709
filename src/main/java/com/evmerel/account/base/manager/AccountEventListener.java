/*
 * Each result callback takes the fields the service sent, unparsed: stat and msg for verify and
 * account-change results, with sign and packageName added for trust verification, and a name,
 * openid and token for account info.
 */
package com.evmerel.account.base.manager;

/**
 * A manager that shares AidlManager's binding to the account app's service: AidlManager hands each
 * remote callback and the loss of the service to every registered listener, and unbinds only when
 * all of them report no listener left.
 */
public interface AccountEventListener {
    void onAccountVerifyResult(int stat, String msg, String fromContext);

    void onAccountInfoResult(String accountName, String openId, String vivoToken, boolean updateToken);

    void onAccountTrustVerifyResult(int stat, String msg, String sign, String packageName);

    void onAccountsChange(int stat, String msg, String fromContext);

    /**
     * Reports only that the service was lost; no reason or code comes with it.
     */
    void onServiceDisconnected();

    /**
     * How many callers still wait on this manager's results.
     */
    int getListenerCount();
}
