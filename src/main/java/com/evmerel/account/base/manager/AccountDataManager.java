/*
 * Hands account info from the shared AidlManager to a single OnAccountDataListener.
 * requestAccountData stores the listener and asks AidlManager to bind for account info. The result
 * later arrives through onAccountInfoResult and is forwarded, posted to the main thread while
 * inMainThread is set. The constructor registers the instance with AidlManager. Only one listener
 * is held at a time, so each new request replaces the previous one.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainHandler;

public class AccountDataManager
  implements AccountEventListener
{
  public boolean inMainThread = true;
  public OnAccountDataListener dataListener;
  public static AccountDataManager instance;
  
  @Override
  public void onServiceDisconnected() {}
  
  @Override
  public int getListenerCount()
  {
    // Returns 0 or 1, because there is only one listener slot.
    return this.dataListener != null ? 1 : 0;
  }
  
  public void requestAccountData(OnAccountDataListener paramOnAccountDataListener)
  {
    AccountLog.debug("GetOpenidAidl", "getAccountData start:, inMainThread:" + true);
    this.inMainThread = true;
    // Overwrites any earlier listener, and it is set before the bind starts so that the result has
    // a target when it arrives.
    this.dataListener = paramOnAccountDataListener;
    AidlManager.getInstance().bindForAccountInfo();
    AccountLog.debug("GetOpenidAidl", "getAccountData end");
  }
  
  public AccountDataManager()
  {
    AidlManager.getInstance().addListener(this);
  }
  
  public static AccountDataManager getInstance()
  {
    // The check runs once without the lock and again inside it, so concurrent first calls create
    // only one instance.
    if (instance == null) {
    		synchronized (AccountDataManager.class) 
    	{
    		if (instance == null) {instance = new AccountDataManager();}
        }
        
    }
    
    return instance;
  }

	@Override
	public void onAccountInfoResult(final String userName, final String openId, final String vivoToken, final boolean updateToken) {
		AccountLog.debug("GetOpenidAidl", "onAccountInfoResult mInMainThread: " + this.inMainThread);
	    if (this.inMainThread) {
	    	MainHandler.getMainHandler().post(new Runnable()
	      {
	        public void run()
	        {
	          AccountLog.debug("GetOpenidAidl", "onAccountInfoResult, listener : " + (AccountDataManager.this.dataListener != null));
	          // Read into a local so the null check and the call use the same reference even if
	          // dataListener is replaced in between.
	          OnAccountDataListener tem = AccountDataManager.this.dataListener;
	          if (tem != null) {
	            tem.onAccountInfo(userName, openId, vivoToken, updateToken);
	          }
	        }
	      });
	    } else if (this.dataListener != null) {
	      this.dataListener.onAccountInfo(userName, openId, vivoToken, updateToken);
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
			String fromContext, String jsonStr) {
		
	}
}
