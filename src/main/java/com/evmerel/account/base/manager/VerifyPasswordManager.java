/*
 * Starts the account app's password verification screen and relays its result to registered
 * OnPasswordInfoVerifyListeners. Both start methods throttle fast repeat calls and check that the
 * account app supports the interface. They then launch AccountVerifyActivity with the request as
 * extras and bind through AidlManager. Results reach onAccountVerifyResult and then
 * notifyVerifyResult. A stat of -1 first gets a token, fetched through GetAccountInfoManager when
 * none is stored locally, and then dispatchVerifyResult gives each listener a JSON string.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class VerifyPasswordManager implements AccountEventListener {
	public static VerifyPasswordManager instance;
	/**
	 * Copy-on-write so registration can change while a dispatch iterates.
	 */
	public CopyOnWriteArrayList<OnPasswordInfoVerifyListener> passwordVerifyListeners = new CopyOnWriteArrayList();

	@Override
	public int getListenerCount() {
		return this.passwordVerifyListeners.size();
	}

	@Override
	public void onServiceDisconnected() {
		if (this.passwordVerifyListeners != null) {
			AccountLog.error("VerifyPwdAidlManager",
					"@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
			// Reported as -2, with "service_disconnected" in both msg and fromcontext.
			notifyVerifyResult(-2, "service_disconnected","service_disconnected");
		}
	}

	 public void startPasswordVerify(int verifyType, String pkgName, Activity activity, CharSequence verifyTips)
	  {
	    AccountLog.debug("VerifyPwdAidlManager", "@@@@@ verifyType:" + verifyType + "activity: " +activity+ " @@@@@" );
	    // A call that comes too soon after the last one returns with no callback to listeners.
	    if (!AccountUtils.isNotFastClick())
	    {
	      VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
	      return;
	    }

	    if (!isAidlSupported())
	    {
	      // An unsupported account app is reported to listeners as -4; a null activity is only
	      // logged, so listeners get nothing.
	      notifyVerifyResult(-4, "帐户版本不支持","帐户版本不支持");
	    } else if (activity == null) {
	      AccountLog.error("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, password is null @@@@@");
	    }
	    else
	    {
		    Intent localIntent = new Intent();
		    if (verifyType == 1) {
		      // verifyType 1 adds from=tokeninvalid; handleTokenInvalid in GetAccountInfoManager
		      // calls with that type.
		      localIntent.putExtra("from", "tokeninvalid");
		    }
	      if ("com.android.packageinstaller".equals(pkgName))
	      {
	        localIntent.putExtra("pkgName", pkgName);
	        // FLAG_ACTIVITY_NO_HISTORY
	        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	      }
	      // When shouldCancelSpilt returns true, the screen starts in a new task.
	      if (AccountUtils.shouldCancelSpilt(activity)) {
	    	  // FLAG_ACTIVITY_NEW_TASK
	    	  localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      }
	      localIntent.putExtra("verifyType", verifyType);
	      // The caller is identified in the fromcontext extra by the activity's toString().
	      localIntent.putExtra("fromcontext", activity.toString());
	      localIntent.putExtra("verifytips", verifyTips);
	      localIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
	      try
	      {
	        activity.startActivity(localIntent);
	      }
	      catch (Exception paramString)
	      {
	    	    AccountLog.logException("VerifyPwdAidlManager", "", paramString);
	    	    // If the launch throws, the method returns without binding, and listeners are not
	    	    // told.
	    	    return;
	      }
	      AidlManager.getInstance().bindService2();
	    }
	  }

	 public void unregisterVerifyListener(OnPasswordInfoVerifyListener paramOnPasswordInfoVerifyListener)
	  {
	    if (paramOnPasswordInfoVerifyListener != null) {
	      this.passwordVerifyListeners.remove(paramOnPasswordInfoVerifyListener);
	    }
	    AccountLog.debug("VerifyPwdAidlManager", "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " +passwordVerifyListeners.size()+" @@@@@");
	    // Unbinds on every call, even when the listener was null.
	    AidlManager.getInstance().unBindService();
	  }

	 public final void notifyVerifyResult(int stat, String errMsg, String fromContext)
	  {
	    AccountLog.debug("VerifyPwdAidlManager", "@@@@@ callBack, size: " + this.passwordVerifyListeners.size() + " @@@@@");
	    final HashMap<String, String> localHashMap = new HashMap();
	    localHashMap.put("stat", String.valueOf(stat));
	    // String.valueOf turns a null errMsg into the text "null" instead of leaving the key out.
	    localHashMap.put("msg", String.valueOf(errMsg));
	    localHashMap.put("fromcontext", fromContext);
	    // Only stat -1 gets a vivotoken entry; the stored token is used when there is one.
	    if (stat == -1)
	    {
	      String vivoToken = AccountManagerProxy.getInstance().getvivoTokenNew();
	      if (TextUtils.isEmpty(vivoToken))
	      {
	        // no local token: fetch the account info first and deliver the result from its callback
	        AccountHelper.getAccountInfoAidlManager().registerListener(new OnAccountInfoRemouteResultListener()
	        {
	          public void onAccountInfoResult(String paramString)
	          {
	            // Removes itself on the first reply so it fires once; unregisterListener also
	            // unbinds the service.
	            AccountHelper.getAccountInfoAidlManager().unregisterListener(this);
	            try
	            {
	              JSONObject json = new JSONObject(paramString);
	              String vivoToken = "";
	              // A reply without the text gives an empty token. A reply that fails to parse, or
	              // lacks the key despite the text, is dispatched with no vivotoken entry.
	              if (paramString.contains("vivotoken")) {
	                vivoToken = json.getString("vivotoken");
	              }
	              localHashMap.put("vivotoken", vivoToken);
	              // Runs inside GetAccountInfoManager's main-thread dispatch, so it needs no post
	              // of its own.
	              VerifyPasswordManager.dispatchVerifyResult(VerifyPasswordManager.this, localHashMap, passwordVerifyListeners);
	            }
	            catch (JSONException localJSONException) {
	              VerifyPasswordManager.dispatchVerifyResult(VerifyPasswordManager.this, localHashMap, passwordVerifyListeners);
	            }
	          }
	        });
	        // Passing false and null keeps an invalid-token reply from opening the verify screen
	        // again, and the in-app mode makes a success include vivotoken.
	        AccountHelper.getAccountInfoAidlManager().requestAccountInfo(false, null);
	        // Returns early so the result is dispatched only once, from the callback, and not also
	        // by the post below.
	        return;
	      } else {
	        localHashMap.put("vivotoken", vivoToken);
	      }
	    }
	    // The map is complete here, so listeners are called on the main thread with its final
	    // contents.
	    MainHandler.getMainHandler().post(new Runnable()
	    {
	      public void run()
	      {
	      	VerifyPasswordManager.dispatchVerifyResult(VerifyPasswordManager.this, localHashMap, passwordVerifyListeners);
	      }
	    });
	    AccountLog.debug("VerifyPwdAidlManager", "@@@@@ callBack, finish @@@@@");
	  }

	public void startPasswordVerifyWithHints(Activity paramActivity, String fromContext, int paramInt, Boolean paramBoolean, String verifyTips, String verifyContent, String verifyHint)
	  {
	    AccountLog.debug("VerifyPwdAidlManager", "@@@@@ verifyType:" + paramInt + "activity: " +paramActivity+ " @@@@@" );
	    if (!AccountUtils.isNotFastClick())
	    {
	      VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
	      return;
	    }

	    if (!isAidlSupported())
	    {
	      notifyVerifyResult(-4, "帐户版本不支持","帐户版本不支持");
	    } else if (paramActivity == null) {
	      AccountLog.error("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
	    }
	    else
	    {
	    	Intent localIntent = new Intent();
		    // pkgName is always the caller's own package here, whereas startPasswordVerify sets it
		    // only for the package installer.
		    localIntent.putExtra("pkgName", paramActivity.getPackageName());
		    localIntent.putExtra("fromcontext", fromContext);
		    localIntent.putExtra("verifyType", paramInt);

		    localIntent.putExtra("verifytips", verifyTips);
		    localIntent.putExtra("verifyContent", verifyContent);
		    localIntent.putExtra("verifyHint", verifyHint);
		    if (AccountUtils.shouldCancelSpilt(paramActivity)) {
		    	// FLAG_ACTIVITY_NEW_TASK
		    	localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    }
		    // A null paramBoolean is treated as false.
		    if (Boolean.TRUE.equals(paramBoolean)) {
		      // FLAG_ACTIVITY_NO_HISTORY
		      localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    }
		    localIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
		    try
		    {
		      paramActivity.startActivity(localIntent);
		    }
		    catch (Exception paramString)
		    {
		    	AccountLog.logException("VerifyPwdAidlManager", "", paramString);
		    	return;
		    }
		    // Reached only after startActivity succeeded, as in startPasswordVerify.
		    AidlManager.getInstance().bindService2();
	    }
	  }
	public void registerVerifyListener(OnPasswordInfoVerifyListener paramOnPasswordInfoVerifyListener)
	{
		// Null and duplicate listeners are ignored.
		if( paramOnPasswordInfoVerifyListener!= null && !this.passwordVerifyListeners.contains(paramOnPasswordInfoVerifyListener))
		{
			this.passwordVerifyListeners.add(paramOnPasswordInfoVerifyListener);
		}
		 AccountLog.debug("VerifyPwdAidlManager", "@@@@@ registeOnPasswordInfoVerifyListener: " +this.passwordVerifyListeners.size()+" @@@@@");
	}
	
	  public static void dispatchVerifyResult(VerifyPasswordManager localVerifyPasswordManager, HashMap paramHashMap, CopyOnWriteArrayList paramCopyOnWriteArrayList)
	  {
		if (paramCopyOnWriteArrayList.size() > 0) {
		      for (Iterator localIterator = paramCopyOnWriteArrayList.iterator(); localIterator.hasNext();) {
		        OnPasswordInfoVerifyListener localOnPasswordInfoVerifyListener = (OnPasswordInfoVerifyListener)localIterator.next();
		        // The JSON is rebuilt for each listener from the same map; a null from jsonEnclose
		        // skips that listener with no error.
		        Object localObject = AccountUtils.jsonEnclose(paramHashMap);
		        if (localObject != null)
		        {
		          localOnPasswordInfoVerifyListener.onPasswordInfoVerifyResult(localObject.toString());
		          AccountLog.info("VerifyPwdAidlManager", "--------callBackOnVerifyResult----------");
		        }
		      }
	    }
	  }
	  
	public VerifyPasswordManager()
	{
		AidlManager.getInstance().addListener(this);
	}

	  public boolean isAidlSupported()
	  {
	    boolean sp = AccountUtils.isAccountAppSupportAIDL();
	    AccountLog.debug("VerifyPwdAidlManager", "supportaidl " + sp);
	    return sp;
	  }

	@Override
	public void onAccountInfoResult(String accountName, String openId,
			String vivoToken, boolean updateToken) {
		
	}

	@Override
	public void onAccountTrustVerifyResult(int stat, String errMsg,
			String fromContext, String result) {
		
	}

	@Override
	public void onAccountVerifyResult(int stat, String errMsg,
			String fromContext) {
	      AccountLog.debug("VerifyPwdAidlManager", "@@@@@ onAccountVerifyResult\t" + stat + "\t" + errMsg + "\t" + fromContext + " @@@@@");
	      // Each result from the service, -1 included, goes through notifyVerifyResult unchanged.
	      notifyVerifyResult(stat, errMsg, fromContext);
		
	}

	@Override
	public void onAccountsChange(int type, String oldName, String newName) {
		
	}
}
