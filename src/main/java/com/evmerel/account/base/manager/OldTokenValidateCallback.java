/*
 * Request callback for the validateSDKToken call. It carries the service's openId, account name
 * and token, and passes the server reply or a failure back to GetAccountInfoManager.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.net.RequestCallBack;

public class OldTokenValidateCallback implements RequestCallBack {
    public final GetAccountInfoManager manager;
    public final String openId;
    public final String accountName;
    public final String vivoToken;

    @Override
    public void onFailure(int reason, Exception e) {
        // Every transport failure becomes code 13, whatever reason and exception were given.
        manager.notifyFailure(13, "网络连接错误");
    }

    /**
     * The reply body goes to handleRemoteResponse together with the stored service values.
     */
    @Override
    public void onResponse(int reason,String network) { manager.handleRemoteResponse(network, openId, accountName,vivoToken);
    	
    }

    public OldTokenValidateCallback(GetAccountInfoManager manager, String openId, String accountName, String vivoToken) {
        this.manager = manager;
        this.openId = openId;
        this.accountName = accountName;
        this.vivoToken = vivoToken;
    }
}
