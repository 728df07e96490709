/*
 * Gets an open token for the logged-in account by posting its stored token to one of two server
 * endpoints and passing the JSON outcome to an OnOpentokenResultListener. requestOpenToken stores
 * the activity, listener, openid and verify flag in fields, and the response callbacks read them
 * later, so it must run before onResponse or onFailure fire for that request. The presenter is its
 * own RequestCallBack. Success, token-invalid and failure paths all end in notifyResult, which
 * posts to the main handler, so the listener is called there. unregisterListener nulls the
 * listener, which drops results still waiting to be posted.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbstractAccountInfoPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class OpenTokenPresenter extends AbstractAccountInfoPresenter implements RequestCallBack{
    private static final String TAG = "OpenTokenPresenter";
    /**
     * Set by requestOpenToken and read by the callbacks; openid may later be replaced by the value
     * the server returns.
     */
    public Activity activity;
    public OnOpentokenResultListener listener;
    public String openid;
    public boolean needVerifyPassword;

    /**
     * Returns without calling the listener when no account is logged in. The newer endpoint is
     * used only when AIDL is supported and both openid and the stored "vivotoken" are non-empty;
     * otherwise the older endpoint gets the token from getvivoToken.
     */
    @Override
    public void requestOpenToken(boolean needVerifyPassword, Activity activity, final String username,OnOpentokenResultListener listener) {
        if(!AccountManagerProxy.getInstance().isLogin()){
            AccountLog.warning(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        AccountLog.info(TAG, "SysAppOpenTokenPresenter, account is login");
        this.needVerifyPassword = needVerifyPassword;
        this.activity = activity;
        this.listener = listener;
        openid = AccountManagerProxy.getInstance().getOpenid();
        String vivoToken = AccountManagerProxy.getInstance().getAccountInfo("vivotoken");
        //若AIDL可用，走新接口
        //如果openid或vivotoken尚未获取到，走老接口
        if(AccountUtils.isAccountAppSupportAIDL() && !TextUtils.isEmpty(openid)
                                                  && !TextUtils.isEmpty(vivoToken)){
            SysAppOpenTokenRequestNew(vivoToken);
        }else {
            String accessToken = AccountManagerProxy.getInstance().getvivoToken();
            SysAppOpenTokenRequestOld(accessToken);
        }
    }

    /**
     * Sends externalapp=1 with the openid and token, and passes this presenter as the callback, so
     * the reply arrives in onResponse.
     */
    private void SysAppOpenTokenRequestNew(String vivoToken) {
        AccountLog.info(TAG, "SysAppOpenTokenRequestNew run");
        HashMap<String,String> components=new HashMap<String,String>();
        components.put("externalapp","1");
        components.put("openid",openid);
        components.put("vivotoken",vivoToken);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.account.example/login/validateVivoToken",
                components,
                true,
                this);
    }

    /**
     * Sends only the access token, with no openid, so openid stays whatever was cached unless the
     * reply carries one.
     */
    private void SysAppOpenTokenRequestOld(String accessToken){
        AccountLog.info(TAG, "SysAppOpenTokenRequestOld run");
        HashMap<String, String> components = new HashMap<String, String>();
        components.put("externalapp", "1");
        components.put("access_token",accessToken);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.account.example/login/user/validateSDKToken",components,
                true,
                this);
    }

    /**
     * A stat of 200 builds a success result, while 441 and 20002 both go to the token-invalid path
     * with the raw reply. Any other stat becomes a failure carrying the server's msg. A missing
     * stat makes optInt return 0, which takes the default branch. A body that fails to parse is
     * reported as code 13.
     */
    @Override
    public void onResponse(int statusCode, String response) {
        try {
            JSONObject json = new JSONObject(response);
            int stat = json.optInt("stat");
            switch (stat){
                case 200:
                    String openToken = "";
                    String username = json.optString("name");
                    String openid = json.optString("openid");
                    // Keeps the cached openid when the reply omits one, for example after the
                    // older endpoint.
                    if(!TextUtils.isEmpty(openid)) {
                        this.openid = openid;
                    }
                    openToken = json.optString("opentoken");
                    callbackForSuccess(username,this.openid,openToken);
                break;
                case 441:
                case 20002:
                    callbackForVivoTokenInvalid(response);
                break;
                default: {
                    String msg = json.optString("msg");
                    notifyFailure(stat, msg);
                    break;
                }
            }
        } catch (Exception e) {
            String errorMsg = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef"; //网络连接错误
            notifyFailure(13, errorMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception exception) {
         String errorMsg = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef";
         notifyFailure(13, errorMsg);
    }

    /**
     * Wraps the three values as JSON through jsonEnclose; if that returns null, the listener is
     * never called.
     */
    private void callbackForSuccess(String username , String openid, String openToken){
        AccountLog.info(TAG, "callbackForSuccess ");
        HashMap<String, String> accountMap = new HashMap<>();
        accountMap.put("username", username);
        accountMap.put("openid", openid);
        accountMap.put("opentoken", openToken);
        Object rspObject = AccountUtils.jsonEnclose(accountMap);
        if (rspObject != null) {
            notifyResult(rspObject.toString());
        }
    }

    /**
     * Password verification (type 1, with this app's package name) starts only when requested and
     * the activity is still running. The listener gets the raw server reply in either case.
     */
    private void callbackForVivoTokenInvalid(String data) {
        AccountLog.info(TAG, "callbackForVivoTokenInvalid");
        if(needVerifyPassword && activity != null && !activity.isFinishing()){
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(
                    1,
                    AccountBaseLib.getContext().getPackageName(),
                    activity, null);
        }
        notifyResult(data);
    }
    /**
     * The listener is checked when the Runnable runs, not when it is posted, so unregistering in
     * between suppresses the callback.
     */
    public final void notifyResult(final String result){
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AccountLog.info(TAG, "callBackResult callback");
                    listener.onOpentokenResult(result);
                }
            }
        });


    }
    /**
     * Builds a body such as {"stat":13,"msg":...}. If building the JSON throws, the error is only
     * logged and the listener hears nothing.
     */
    public final void notifyFailure(int state, String msg) {
        AccountLog.info(TAG, "getOpentokenFailed failed: " + msg);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stat", state);
            jsonObject.put("msg", msg);
            msg = jsonObject.toString();
            notifyResult(msg);
        } catch (Exception e) {
            AccountLog.info(TAG, "", e);
        }
    }

    @Override
    public void unregisterListener() {
        AccountLog.info(TAG, "unregisterListener");
        listener = null;
    }
}
