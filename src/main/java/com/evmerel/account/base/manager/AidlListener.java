/*
 * Callbacks for results from a remote account service: verification results, account-info queries,
 * account changes and service disconnection, plus a count of locally registered listeners.
 */
package com.evmerel.account.base.manager;

public interface AidlListener {
    /**
     * 验证结果回调
     */
    void onAccountVerifyResult(int errorCode, String rsaSignResult, String stmResult);

    /**
     * 查询帐户信息结果回调
     */
    void onAccountInfoResult(String meta, String smsConfig, String freeConfig, boolean isLatest);

    /**
     * 远程服务异常
     */
    void onServiceDisConnected();

    /**
     * 账户变化回调
     */
    void onAccountsChange(int errorCode, String ssoid, String token);

    /**
     * AIDL本地注册回调的监听器个数
     */
    int getListenerSize();
}
