/*
 * Manages one binding to the account app's AIDL service and passes its callbacks on to the
 * registered AccountEventListener objects. Binding goes through bindWithIntent with an intent
 * carrying the caller's package name and sign key. When the connection arrives, a task posted to
 * the main handler pushes the current intent to the service and registers the shared callback. The
 * bound flag, the service proxy and the last intent are shared by the connection, the callback and
 * StartServiceTask. Unbinding waits until every listener reports zero listeners of its own.
 */
package com.evmerel.account.base.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.presenter.SysAccountInfo;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AidlManager {
    public String TAG = "AIDLManager";
    public Intent intent;
    public boolean bound;
    public ConnectServiceAIDL service;
    public AidlServiceConnection connection;
    public AidlCallback callback;
    /**
     * A CopyOnWriteArrayList, so binder callbacks arriving on binder threads can iterate while
     * listeners are being added.
     */
    public List<AccountEventListener> listeners;

    public static AidlManager sInstance;

    /**
     * Synchronized on the class, so concurrent first calls all receive the same instance.
     */
    public static synchronized AidlManager getInstance() {
        if (sInstance == null) {
            synchronized (AidlManager.class) {
                if (sInstance == null) {
                    sInstance = new AidlManager();
                }
            }
        }
        return sInstance;
    }

    public AidlManager() {
        AccountLog.debug(TAG, "AIDLManager Constructor");
        listeners = new CopyOnWriteArrayList<>();
        connection = new AidlServiceConnection();
        callback = new AidlCallback();
    }

    public void addListener(AccountEventListener listener) {
        AccountLog.debug(TAG, "addListener");
        // Duplicates are ignored by equality, so registering the same listener twice still gives
        // one callback per event.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void bindService2() {

        AccountLog.debug(TAG, "bindService for normal");
        // Each call rebuilds the intent and binds again, without checking whether a binding
        // already exists.
        intent = createIntent();

        bindWithIntent(intent);
    }

    public void bindForAccountInfo() {

        AccountLog.debug(TAG, "bindService for accountInfo start");
        intent = createIntent();
        // The extra is set before the bound check, so both branches work with the same intent.
        intent.putExtra("aidlService", "accountinforemote");

        // 已经绑定成功的情况下，不再绑定
        if (bound && service != null) {
            AccountLog.debug(TAG, "service is binded already, don't bind again");

            // 当前逻辑路径出现在已经绑定的情况下，
            // 在下一个loop进行，与service通信进行注册操作
            // 这个逻辑与onServiceConnect中的逻辑是一样的
            MainHandler.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes the intent built in this call, which also replaces the stored one, so
                    // an already bound service still receives the accountinforemote extra.
                    AidlManager.updateIntent(AidlManager.this, intent);
                    AidlManager.registerCallback(AidlManager.this);
                }
            }, 100);

        } else {  // 进行绑定
            bindWithIntent(intent);
        }

        AccountLog.debug(TAG, "bindService for accountInfo end");
    }

    public void tryBindService() {

        AccountLog.debug(TAG, "tryBindService for normal");
        // Binds only when isConnected is false; that includes a bind that was accepted but has not
        // yet delivered a proxy (bound true, service null).
        if (!isConnected()) {
            intent = createIntent();
            bindWithIntent(intent);
        }

    }

    public void unBindService() {

        AccountLog.debug(TAG, "unBindService enter start");

        try {
            // 进行解绑
            if (bound) {
                int num = 0;
                // 遍历所有listener
                for (AccountEventListener l : listeners) {
                    // Sums the counts from every event listener, AccountChangeAidlManager
                    // included; for example, counts of 0 and 2 give 2, so the binding stays.
                    num += l.getListenerCount();
                }
                if (num == 0) { // 只有全部没有再listener的情况下才进行解绑
                    AccountLog.debug(TAG, "unBindService do work");
                    // 解绑
                    AccountBaseLib.getContext().unbindService(connection);
                    // Resetting bound makes isConnected report false, even though the service
                    // field still holds the earlier proxy.
                    bound = false;
                    intent = null;
                } else {  // 如果到这里，说明其他的某种事件监听还在使用该service，不进行解绑
                    AccountLog.debug(TAG, "unBindService do nothind");
                }
            }
        } catch (Exception e) {
            // Also catches the RuntimeException getContext throws before init and any error from
            // unbindService; bound and intent then stay as they were.
            AccountLog.debug(TAG, "", e);
        }

        AccountLog.debug(TAG, "unBindService end");
    }

    public boolean isConnected() {
        // 需要service为非空且bind为true
        boolean result = bound && service != null;
        AccountLog.debug(TAG, "isConnected : " + result);
        return result;
    }

    public final Intent createIntent() {
        // The package is set explicitly, so only the account app's service can match this action.
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        // The service receives the caller's sign key and package name as extras; registerCallback
        // sends the same two values again.
        intent.putExtra("signKey", SysAccountInfo.getInstance().getSignKey());
        intent.putExtra("PackageName", AccountBaseLib.getContext().getPackageName());
        return intent;
    }

    public final boolean bindWithIntent(Intent intent) {

        AccountLog.debug(TAG, "bindService start");

        this.intent = intent;
        // bound only records whether the bind request was accepted; the proxy arrives later in
        // onServiceConnected, so isConnected stays false until then.
        bound = AccountBaseLib.getContext().bindService(this.intent, connection, Context.BIND_AUTO_CREATE);

        AccountLog.debug(TAG, "bindService end mIsBind : " + bound);

        return bound;
    }

    public class AidlServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLog.debug(TAG, "onServiceConnected start");
            try {
                // If conversion throws, service keeps its previous value, and the posted
                // registration below uses that value.
                AidlManager.this.service = ConnectServiceAIDL.Stub.asInterface(service);
            } catch (Exception e) {
                AccountLog.debug(TAG, "", e);
            }
            // 在下一个loop与service通信进行注册操作
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Reads the intent field when the task runs, so an intent stored by a later
                    // bind call is the one the service receives.
                    AidlManager.updateIntent(AidlManager.this, intent);
                    AidlManager.registerCallback(AidlManager.this);
                }
            });

            AccountLog.debug(TAG, "onServiceConnected end");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLog.debug(TAG, "onServiceDisconnected start !!!");
            // Only bound is reset and the service field keeps its proxy; each listener, such as
            // AccountChangeAidlManager, then dispatches its own disconnect event.
            bound = false;
            for (AccountEventListener listener : listeners) {
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }

            AccountLog.debug(TAG, "onServiceDisconnected end !!!");
        }
    }

    public static void updateIntent(AidlManager manager, Intent i) {
        AccountLog.debug(manager.TAG, "updateIntent");
        // A null intent is ignored and the stored one is kept; otherwise the intent is stored even
        // when no service is connected yet.
        if (i != null) {
            try {
                AccountLog.debug(manager.TAG, "updateIntent start");
                manager.intent = i;
                ConnectServiceAIDL service = manager.service;
                if (service != null) {
                    service.updateIntent(i);
                }
                AccountLog.debug(manager.TAG, "updateIntent end");
            } catch (Exception e) {
                AccountLog.debug(manager.TAG, "", e);
            }
        }
    }

    public static boolean registerCallback(AidlManager manager) {
        try {
            AccountLog.info(manager.TAG, "registerCallback start");
            ConnectServiceAIDL service = manager.service;
            // With no proxy nothing is registered and true is still returned; false comes only
            // from an exception such as a RemoteException.
            if (service != null) {
                service.registerCallBack(AccountBaseLib.getContext().getPackageName(), SysAccountInfo.getInstance().getSignKey(), manager.callback);
            }
            AccountLog.info(manager.TAG, "registerCallback end");
        } catch (Exception e) {
            AccountLog.debug(manager.TAG, "", e);
            return false;
        }
        return true;
    }

    /**
     * Binder stub that the remote service calls; each method passes its arguments unchanged, in
     * list order, to every registered listener on the thread the binder call arrives on.
     */
    public class AidlCallback extends IAccountCallBack.Stub {

        @Override
        public void onAccountVerifyResult(int stat, String account, String msg) {
            AccountLog.debug(TAG, "onAccountVerifyResult from remote start");

            for (AccountEventListener listener : listeners) {
                listener.onAccountVerifyResult(stat, account, msg);
            }
            AccountLog.debug(TAG, "onAccountVerifyResult from remote end");
        }

        @Override
        public void onAccountInfoResult(String accountInfo, String sign, String packageName, boolean needVerify) {

            AccountLog.debug(TAG, "onAccountInfoResult from remote start");
            for (AccountEventListener listener : listeners) {
                listener.onAccountInfoResult(accountInfo, sign, packageName, needVerify);
            }
            AccountLog.debug(TAG, "onAccountInfoResult from remote end");
        }

        @Override
        public void onAccountTrustVerifyResult(int stat, String msg, String sign, String packageName) {
            AccountLog.debug(TAG, "onAccountTrustVerifyResult from remote start");
            for (AccountEventListener listener : listeners) {
                listener.onAccountTrustVerifyResult(stat, msg, sign, packageName);
            }
            AccountLog.debug(TAG, "onAccountTrustVerifyResult from remote end");
        }

        @Override
        public void onAccountsChange(int stat, String msg, String fromcontext) {
            AccountLog.debug(TAG, "onAccountsChange from remote start");
            for (AccountEventListener listener : listeners) {
                listener.onAccountsChange(stat, msg, fromcontext);
            }
            AccountLog.debug(TAG, "onAccountsChange from remote end");
        }

    }
}
