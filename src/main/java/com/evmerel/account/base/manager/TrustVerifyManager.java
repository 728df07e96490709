/*
 * Relays trust-verification results from the account service to registered OnTrustVerifyListeners
 * as JSON strings. AidlManager calls onAccountTrustVerifyResult, or onServiceDisconnected when the
 * connection drops. Both go through notifyTrustVerify, which builds a map of stat, msg,
 * fromcontext and data and posts delivery to the main thread. The constructor registers the
 * instance with AidlManager.
 */
package com.evmerel.account.base.manager;

import android.text.TextUtils;

import com.evmerel.account.base.OnTrustVerifyListener;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrustVerifyManager
  implements AccountEventListener
{
  /**
   * Copy-on-write so the list can change while the posted Runnable iterates it.
   */
  public CopyOnWriteArrayList<OnTrustVerifyListener> trustVerifyListeners = new CopyOnWriteArrayList();
  public static TrustVerifyManager instance;

  @Override
  public int getListenerCount()
  {
    return this.trustVerifyListeners.size();
  }

  public final void notifyTrustVerify(int stat, String msg, String fromContext, String result)
  {
    AccountLog.debug("TrustVerifyAidlManager", "@@@@@ callBack, size: " + this.trustVerifyListeners.size() + " @@@@@");
    // Filled before posting and only read afterwards by the Runnable, which captures it.
    final HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("stat", String.valueOf(stat));
    // msg and data are left out when empty, so listeners must treat them as optional; stat and
    // fromcontext are always present.
    if (!TextUtils.isEmpty(msg)) {
      localHashMap.put("msg", msg);
    }
    localHashMap.put("fromcontext", fromContext);
    if (!TextUtils.isEmpty(result)) {
      localHashMap.put("data", result);
    }
    MainHandler.getMainHandler().post(new Runnable()
    {
      public void run()
      {
        // The JSON is built once and shared by all listeners; if jsonEnclose returns null, no
        // listener is called.
        Object localObject = AccountUtils.jsonEnclose(localHashMap);
        if (localObject != null) {
          String json = localObject.toString();
          if (TrustVerifyManager.this.trustVerifyListeners.size() > 0) {
            for (OnTrustVerifyListener listener : TrustVerifyManager.this.trustVerifyListeners) {
              listener.onTrustVerifyResult(json);
            }
          }
        }
      }
    });
    AccountLog.debug("TrustVerifyAidlManager", "@@@@@ callBack, finish @@@@@");
  }
  
  public TrustVerifyManager()
  {
    AidlManager.getInstance().addListener(this);
  }

  public void onAccountsChange(int paramInt, String msg, String fromContext)
  {}
  
  @Override
  public void onServiceDisconnected()
  {
    if (this.trustVerifyListeners != null)
    {
      AccountLog.error("TrustVerifyAidlManager", "@@@@@ onServiceDisconnected, onCustomVerifyListeners != null @@@@@");
      // Uses stat -2, with "service_disconnected" in both msg and fromcontext, so listeners can
      // tell a dropped connection from a real result.
      notifyTrustVerify(-2, "service_disconnected", "service_disconnected", null);
    }
  }

  public void onAccountVerifyResult(int paramInt, String msg, String fromContext)
  {}

  public boolean isAidlSupported()
  {
    boolean sp = AccountUtils.isAccountAppSupportAIDL();
    AccountLog.debug("TrustVerifyAidlManager", "supportaidl " + sp);
    return  sp;
  }

	@Override
	public void onAccountInfoResult(String accountName, String openId,
			String vivoToken, boolean updateToken) {
		
	}

	@Override
	public void onAccountTrustVerifyResult(int stat, String errMsg,
			String fromContext, String result) {
		  this.notifyTrustVerify( stat,  errMsg, fromContext,  result);
	    
	}
}
