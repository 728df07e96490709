/*
 * Fetches account details for registered listeners and delivers each outcome as a JSON string. It
 * binds to the account service through AidlManager, then checks the returned token with a server
 * POST. requestAccountInfo or getAccountInfoForExternalApp set the mode flags and start the bind.
 * onAccountInfoResult then posts the token to one of two endpoints, with a callback that hands the
 * reply to handleRemoteResponse. That method routes on stat to notifySuccess, handleTokenInvalid
 * or notifyFailure, and each of these ends in dispatchResult. The flags isExternalApp,
 * showVerifyOnInvalid and activityRef are shared across these steps, so the latest request's
 * settings govern how the next reply is handled.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GetAccountInfoManager
  implements AccountEventListener
{
  public static GetAccountInfoManager instance;
  /**
   * Held weakly so a pending request does not keep an Activity alive; it is read only when a
   * token-invalid reply may open the verify screen.
   */
  public WeakReference<Activity> activityRef;
  /**
   * Copy-on-write so listeners can be added or removed while dispatchResult iterates on the main
   * thread.
   */
  public CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> listeners = new CopyOnWriteArrayList();
  /**
   * Set by each request call and read only by handleTokenInvalid.
   */
  public boolean showVerifyOnInvalid;
  /**
   * Decides which fields notifySuccess returns and whether requests carry externalapp=1.
   */
  public boolean isExternalApp = true;
  
  
  @Override
  public int getListenerCount()
  {
    return this.listeners.size();
  }
  
  @Override
  public void onServiceDisconnected()
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### onServiceDisConnected #####");
    notifyFailure(-2, "service_disconnected");
  }
  
  /**
   * Failures reach listeners in the same form as server replies, a JSON object with stat and msg,
   * for example {"stat":-2,"msg":"service_disconnected"} after a disconnect.
   */
  public void notifyFailure(int paramInt, String paramString)
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### getAccountInfoRemoteFailed  state: " + paramInt + ",failed: " + paramString + " #####");
    try
    {
      JSONObject stateJSonObject = new JSONObject();
      stateJSonObject.put("stat", paramInt);
      stateJSonObject.put("msg", paramString);
      dispatchResult(stateJSonObject.toString());
      
    }
    catch (Exception e)
    {
     AccountLog.logException("GetAccountInfoAidlManager", "", e);
    }
  }
  
  public void unregisterListener(OnAccountInfoRemouteResultListener paramOnAccountInfoRemouteResultListener)
  {
    AccountLog.info("GetAccountInfoAidlManager", "##### unRegistonAccountInfoRemouteResultListeners #####");
    if (paramOnAccountInfoRemouteResultListener != null) {
      this.listeners.remove(paramOnAccountInfoRemouteResultListener);
    }
    // Unbinds on every call, even when the listener was null or never registered.
    AidlManager.getInstance().unBindService();
  }
  
  public void registerListener(OnAccountInfoRemouteResultListener paramOnAccountInfoRemouteResultListener)
  {
    AccountLog.info("GetAccountInfoAidlManager", "##### registeonAccountInfoRemouteResultListeners #####");
    // Null and duplicate listeners are ignored, so each listener is called once per dispatch.
    if ((paramOnAccountInfoRemouteResultListener != null) && (!this.listeners.contains(paramOnAccountInfoRemouteResultListener))) {
      this.listeners.add(paramOnAccountInfoRemouteResultListener);
    }
  }
  
  public final void handleTokenInvalid(String paramString)
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### callbackForVivoTokenInvalid #####");
    // The verify screen opens only when it was requested and the held Activity still exists and is
    // not finishing; in every case the reply is passed on afterwards.
    if ((this.showVerifyOnInvalid) && (this.activityRef != null) && (this.activityRef.get() != null) && (!((Activity)this.activityRef.get()).isFinishing())) {
      BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, 
        AccountBaseLib.getContext().getPackageName(), (Activity)this.activityRef.get(), null);
    }
    // Listeners get the raw server reply here, so they can read its stat themselves.
    dispatchResult(paramString);
  }
  
  public void dispatchResult(final String paramString) { 
	  // Posting moves every callback onto the main thread, whatever thread the network or binder
	  // result arrived on.
	  MainHandler.getMainHandler().post(new Runnable()
	  {
	    public void run()
	    {
	      for (OnAccountInfoRemouteResultListener localOnAccountInfoRemouteResultListener : GetAccountInfoManager.this.listeners) {
	        localOnAccountInfoRemouteResultListener.onAccountInfoResult(paramString);
	      }
	    }
	  });
	}
  
  /**
   * Marks the request as in-app, so notifySuccess returns the token, phone number, email and sk
   * instead of only opentoken.
   */
  public void requestAccountInfo(boolean paramBoolean, Activity paramActivity)
  {
    AccountLog.info("GetAccountInfoAidlManager", "##### getAccountInfoRemote #####");
    this.showVerifyOnInvalid = paramBoolean;
    if (paramActivity != null) {
      this.activityRef = new WeakReference(paramActivity);
    }
    this.isExternalApp = false;
    AidlManager.getInstance().bindForAccountInfo();
  }
  
  /**
   * response is the server JSON; the other three are openId, account name and token, passed on
   * to notifySuccess.
   */
  public void handleRemoteResponse(String response, String openId, String accountName, String vivoToken)
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond #####");
    AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond success #####");
    try
    {
       JSONObject localJSONObject = new JSONObject(response);
      // optInt gives 0 for a missing or non-numeric stat, and 0 falls through to notifyFailure.
      int stat = localJSONObject.optInt("stat");
      if (stat == 200)
      {
        notifySuccess(localJSONObject, openId, accountName, vivoToken);
        return;
      }
      // 441 and 20002 are handled as an invalid token
      if ((stat == 441) || (stat == 20002)) {
        handleTokenInvalid(response);
      } else {
        // For example, {"stat":500,"msg":"x"} becomes notifyFailure(500, "x").
        notifyFailure(stat, localJSONObject.optString("msg"));
      }
    }
    catch (Exception localException)
    {
      AccountLog.logException("GetAccountInfoAidlManager", "", localException);
      // An unparseable reply is reported with code 13, the same code the request callbacks use for
      // a network failure.
      notifyFailure(13, "网络连接错误");
    }
  }
  
  public void notifySuccess(JSONObject paramJSONObject, String serviceOpenId, String accountName, String vivoToken)
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### callBackSuccess #####");
    HashMap localHashMap = new HashMap();
    String email = paramJSONObject.optString("email");
    String phoneNum = paramJSONObject.optString("phonenum");
    // The server's openid is used when the key is present; otherwise the one from the service is
    // kept.
    String openId = paramJSONObject.has("openid") ? paramJSONObject.optString("openid") : serviceOpenId;
    String sk = paramJSONObject.optString("sk");
    String openToken = paramJSONObject.optString("opentoken");
    // username and openid are always set; the other keys depend on isExternalApp.
    localHashMap.put("username", accountName);
    localHashMap.put("openid", openId);
    if (this.isExternalApp)
    {
      localHashMap.put("opentoken", openToken);
    }
    else
    {
      localHashMap.put("vivotoken", vivoToken);
      localHashMap.put("phonenum", phoneNum);
      localHashMap.put("email", email);
      localHashMap.put("sk", sk);
    }
    Object localObject = AccountUtils.jsonEnclose(localHashMap);
    // When jsonEnclose returns null nothing is dispatched, so listeners get no callback for this
    // reply.
    if (localObject != null) {
      dispatchResult(localObject.toString());
    }
  }
  
  /**
   * Sets isExternalApp, so a success carries only username, openid and opentoken.
   */
  public void getAccountInfoForExternalApp(boolean paramBoolean, Activity paramActivity)
  {
    AccountLog.info("GetAccountInfoAidlManager", "##### getAccountInfoForExternalApp #####");
    // When no account is logged in the method returns without any callback to listeners.
    if (!AccountManagerProxy.getInstance().isLogin())
    {
      AccountLog.error("GetAccountInfoAidlManager", "#####getAccountInfoForExternalApp, account not login return #####");
      return;
    }
    AccountLog.debug("GetAccountInfoAidlManager", "##### getAccountInfoForExternalApp, account is login #####");
    this.showVerifyOnInvalid = paramBoolean;
    if (paramActivity != null) {
      this.activityRef = new WeakReference(paramActivity);
    }
    if (!AccountUtils.isAccountAppSupportAIDL()) {
      // Code -4 tells listeners that the installed account app lacks the needed interface; no bind
      // is started.
      notifyFailure(-4, "帐户版本不支持");
    } else {
      this.isExternalApp = true;
      AidlManager.getInstance().bindForAccountInfo();
    }
  }
  
  public GetAccountInfoManager()
  {
    AidlManager.getInstance().addListener(this);
  }
  
  public void onAccountInfoResult(String userName,  String openId,  String vivoToken,  boolean withVivoToken)
  {
    AccountLog.debug("GetAccountInfoAidlManager", "##### onAccountInfoResult #####");
    // With no listeners the server check is skipped, since its result would reach no one.
    if (this.listeners.size() == 0) {return;}
    
    // withVivoToken picks the endpoint and the parameters: vivotoken plus openid, or access_token
    // alone.
    if (withVivoToken)
    {
      AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteNewTokenRequest run #####");
      HashMap<String, String> parms = new HashMap();
      parms.put("vivotoken", vivoToken);
      parms.put("openid", openId);
      if (isExternalApp) {
        parms.put("externalapp", "1");
      }
       // The callback keeps the service's openId, userName and vivoToken so that
       // handleRemoteResponse and notifySuccess can fall back on them.
       RequestConnectManager.getInstance().request(Method.POST, "https://accounts.example/login/validateVivoToken", parms, true, new VivoTokenValidateCallback(GetAccountInfoManager.this, openId, userName, vivoToken));
    }
    else
    {
      AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteOldTokenRequest run #####");
      HashMap<String, String> parms = new HashMap();
      parms.put("access_token", vivoToken);
      if (isExternalApp) {
        parms.put("externalapp", "1");
      }
       RequestConnectManager.getInstance().request(Method.POST, "https://accounts.example/login/user/validateSDKToken", parms, true, new OldTokenValidateCallback(GetAccountInfoManager.this, openId, userName, vivoToken));
    }
    
  }

	@Override
	public void onAccountVerifyResult(int stat, String errMsg, String fromContext) {
		
	}

	@Override
	public void onAccountsChange(int type, String oldName, String newName) {
		
	}

	@Override
	public void onAccountTrustVerifyResult(int stat, String errMsg,
			String fromContext, String result) {
		
	}
}
