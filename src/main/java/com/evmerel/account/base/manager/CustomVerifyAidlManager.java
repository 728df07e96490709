/*
 * Relays custom verification results from the account service to registered OnCustomVerifyListener
 * callbacks. An instance is built through AccountHelper.getCustomVerifyAidlManager and registers
 * itself with AidlManager in its constructor. Of the AccountEventListener events it acts only on
 * verify results and service disconnection. notifyVerifyResult packs stat, msg and fromcontext
 * into a map and adds a token when stat is -1, fetching it through the account-info manager if
 * none is cached. It then wraps the map with AccountUtils.jsonEnclose and hands the resulting
 * string to every listener.
 */
package com.evmerel.account.base.manager;

import android.text.TextUtils;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnCustomVerifyListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVerifyAidlManager implements AccountEventListener {

    public static CustomVerifyAidlManager instance = null;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while dispatchVerifyResult iterates
     * over a snapshot.
     */
    public CopyOnWriteArrayList<OnCustomVerifyListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    public CustomVerifyAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    @Override
    public void onServiceDisconnected() {
        // Reports a disconnect to listeners as stat -2, with "service_disconnected" as both msg
        // and fromcontext.
        if (listeners != null) {
            AccountLog.error("CustomVerifyAidlManager", "@@@@@ onServiceDisconnected, onCustomVerifyListeners != null @@@@@");
            notifyVerifyResult(-2, "service_disconnected", "service_disconnected");
        }
    }

    public boolean isSupportAidl() {
        boolean support = AccountUtils.isAccountAppSupportAIDL();
        AccountLog.debug("CustomVerifyAidlManager", "supportaidl " + support);
        return support;
    }

    @Override
    public void onAccountInfoResult(String accountInfo, String phone, String
            email, boolean finish) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromContext) {
        AccountLog.debug("CustomVerifyAidlManager", "@@@@@ onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromContext + " @@@@@");
        notifyVerifyResult(stat, msg, fromContext);
    }

    @Override
    public void onAccountTrustVerifyResult(int stat, String callBack, String token,
            String fromContext) {
    }

    @Override
    public void onAccountsChange(int type, String openId, String authToken) {
    }

    /**
     * String.valueOf turns a null msg into "null". For stat -1 with no cached token, the result
     * waits for an asynchronous account-info reply. A one-shot listener then unregisters itself,
     * adds the token field (empty if absent) and dispatches in finally, leaving the token out
     * after a JSON error. Every other case posts the dispatch to the main thread.
     */
    public final void notifyVerifyResult(int stat, String msg, String fromContext) {
        AccountLog.debug("CustomVerifyAidlManager", "@@@@@ callBack, size: " + listeners.size() + " @@@@@");
        final HashMap<String, String> params = new HashMap<>();
        params.put("stat", String.valueOf(stat));
        params.put("msg", String.valueOf(msg));
        params.put("fromcontext", fromContext);
        String vivoTokenNew = null;
        if (stat == -1) {
            vivoTokenNew = AccountManagerProxy.getInstance().getvivoTokenNew();
            if (TextUtils.isEmpty(vivoTokenNew)) {
                AccountHelper.getAccountInfoAidlManager().registerListener(new OnAccountInfoRemouteResultListener() {
                    @Override
                    public void onAccountInfoResult(String result) {
                        AccountHelper.getAccountInfoAidlManager().unregisterListener(this);
                        String newToken = "";
                        try {
                            JSONObject accountInfoJson = new JSONObject(result);
                            if (result.contains("vivotoken")) {
                                String vivotoken = accountInfoJson.getString("vivotoken");
                                newToken = vivotoken;
                            }
                            params.put("vivotoken", newToken);
                        } catch (JSONException e) {
                            AccountLog.debug("CustomVerifyAidlManager", "jsonEnclose error", e);
                        } finally {
                            final Object jsonEnclose = AccountUtils.jsonEnclose(params);
                            if (jsonEnclose != null) {
                                dispatchVerifyResult(CustomVerifyAidlManager.this, jsonEnclose.toString());
                            }
                        }
                    }
                });
                // The listener is registered before the request so the reply cannot arrive
                // unobserved. Returning here skips the main-thread post, so the callback's
                // dispatch is the only one.
                AccountHelper.getAccountInfoAidlManager().requestAccountInfo(false, null);
                return;
            } else {
                params.put("vivotoken", vivoTokenNew);
            }
        }

        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final Object jsonEnclose = AccountUtils.jsonEnclose(params);
                if (jsonEnclose == null) {
                    return;
                }
                dispatchVerifyResult(CustomVerifyAidlManager.this, jsonEnclose.toString());
            }
        });
        AccountLog.debug("CustomVerifyAidlManager", "@@@@@ callBack, finish @@@@@");
    }

    /**
     * Static, taking the manager explicitly, so the anonymous callbacks can dispatch through
     * CustomVerifyAidlManager.this; every listener receives the same JSON string.
     */
    public static void dispatchVerifyResult(CustomVerifyAidlManager manager, String result) {
        if (manager.listeners.size() > 0) {
            for (OnCustomVerifyListener listener : manager.listeners) {
                listener.onCustomVerifyResult(result);
            }
        }
    }
}
