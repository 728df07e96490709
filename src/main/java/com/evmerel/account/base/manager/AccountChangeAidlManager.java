/*
 * Relays account-change events from the remote account service to app listeners. On construction
 * it registers itself with the AidlManager singleton, so service callbacks and disconnects reach
 * it. Registering a listener also binds the service; unregistering asks AidlManager to unbind,
 * which happens only once no event listener reports any listeners left. Each event is packed into
 * an object holding stat, msg and fromcontext and delivered on the main thread to each registered
 * listener. Login requests go to SysAccountInfo unless the handler package needs AIDL support that
 * the account app lacks.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.common.absinterface.AccountChangeInterface;
import com.evmerel.account.base.presenter.SysAccountInfo;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountChangeAidlManager implements AccountEventListener, AccountChangeInterface {

    public static AccountChangeAidlManager sInstance;

    public static AccountChangeAidlManager getInstance() {

        if (sInstance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountChangeAidlManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Copy-on-write, so the main-thread dispatch loop can iterate while other threads add or
     * remove listeners.
     */
    public CopyOnWriteArrayList<OnAccountsChangeListener> listeners = new CopyOnWriteArrayList<>();


    public AccountChangeAidlManager() {
        AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "AccountChangeAidlManager init");
        // Registration happens in the constructor, so every instance created is added to
        // AidlManager's listener list.
        AidlManager.getInstance().addListener(this);
    }

    @Override
    public void accountLoginForExternalApp(final String handlerPackageName,
                                           final String id,
                                           final String name,
                                           final Activity activity) {
        // For this one handler package, an account app without AIDL support produces a -4 event
        // instead of a login; activity.toString() becomes the fromcontext value, so activity must
        // be non-null on this path.
        if ("com.chaozh.iReader".equals(handlerPackageName) && !isAidlSupported()) {
            dispatchAccountsChange(-4, "帐户版本不支持", activity.toString());
            return;
        }
        SysAccountInfo.getInstance().login(handlerPackageName, id, name, activity);
    }

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        // A bind is requested on every call, even when the listener is null or already registered.
        AidlManager.getInstance().bindService2();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "----- registerOnAccountsChangeListeners size ：" + listeners.size() + " -----");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "----- unRegisterOnAccountsChangeListeners -----");
        if (listener != null) {
            listeners.remove(listener);
        }

        // Unbinding is attempted on every call, but AidlManager keeps the connection while any
        // registered event listener, this one included, reports a count above zero.
        AidlManager.getInstance().unBindService();
    }

    @Override
    public void onAccountTrustVerifyResult(int stat, String msg, String ticket, String nickName) {
        // not used
    }

    @Override
    public void onAccountVerifyResult(int stat, String account, String msg) {
        // not used
    }

    @Override
    public void onAccountInfoResult(String accountInfo, String sign, String packageName, boolean needverify) {
        // not used
    }

    @Override
    public void onServiceDisconnected() {
        AccountLog.debug(AccountChangeAidlManager.class.getSimpleName(), "----- onServiceDisConnected -----");
        // A lost connection reaches listeners as stat -2, with "service_disconnected" as both the
        // message and the source.
        dispatchAccountsChange(-2, "service_disconnected", "service_disconnected");
    }


    @Override
    public int getListenerCount() {
        // Read by AidlManager.unBindService to decide whether the shared connection may be
        // dropped.
        return listeners.size();
    }

    public boolean isAidlSupported() {
        boolean isAidlSupported = AccountUtils.isAccountAppSupportAIDL();
        AccountLog.debug(AccountChangeAidlManager.class.getSimpleName(), "support AIDL :" + isAidlSupported);
        return isAidlSupported;
    }

    public final void dispatchAccountsChange(int stat, String msg, String fromcontext) {
        // The map is filled on the calling thread and only read later inside the posted task.
        final HashMap<String, String> params = new HashMap<>();
        AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "----- onAccountsChange stat:" + stat + ", fromcontext: " + fromcontext + " -----");

        params.put("stat", String.valueOf(stat));
        params.put("msg", msg);
        params.put("fromcontext", fromcontext);

        AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "----- onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the task runs, not when it is posted, so a listener
                // added in between still gets the event. jsonEnclose runs once per dispatch, and a
                // null result means no listener is called.
                if (listeners.size() > 0) {
                    Object fromjasonObject = AccountUtils.jsonEnclose(params);
                    for (OnAccountsChangeListener listener : listeners) {
                        if (fromjasonObject != null) {
                            listener.onAccountsChanged(fromjasonObject.toString());
                            AccountLog.info(AccountChangeAidlManager.class.getSimpleName(), "--------onAccountsChange callBack----------");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromcontext) {
        AccountLog.debug(AccountChangeAidlManager.class.getSimpleName(), "----- onAccountsChange stat : " + stat + " -----");
        // Remote account changes take the same path as local events such as disconnects and
        // unsupported logins.
        dispatchAccountsChange(stat, msg, fromcontext);
    }
}
