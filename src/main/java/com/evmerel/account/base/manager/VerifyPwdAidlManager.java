/*
 * Starts the account app's password-verification screen and passes its result to registered
 * listeners. Each verifyPasswordInfo overload applies the same gates: a fast-click throttle, AIDL
 * support and a non-null Activity. It then builds an explicit Intent with its own extras, starts
 * it, and asks AidlManager to bind through bindService2 only if the start succeeded. Results
 * arrive in onAccountVerifyResult or onServiceDisConnected and are posted to every listener as a
 * JSON string with stat, msg and fromcontext. An unsupported version is answered at once with stat
 * -4.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.SerializableHashMap;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.util.VLog;

public class VerifyPwdAidlManager implements AidlListener {

    public static final String TAG = "VerifyPwdAidlManager";
    /**
     * Copy-on-write, so the main-thread loop in callBack walks a snapshot while listeners change.
     */
    public CopyOnWriteArrayList<OnPasswordInfoVerifyListener> onPasswordInfoVerifyListeners = new CopyOnWriteArrayList<>();
    public static VerifyPwdAidlManager mInstance;

    @Override
    public int getListenerSize() {
        return onPasswordInfoVerifyListeners.size();
    }

    public void verifyPasswordInfo(int verifyType, String fromcontext,
            Activity activity, CharSequence verifyTips) {
        AccountLog.d(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        // A throttled call returns silently, and no listener is notified.
        if (!AccountUtils.isNotFastClick()) {
            VLog.d(TAG, "call verifyPasswordInfo to fast!!!!!");
            return;
        }

        // Support is checked before the Activity. On an unsupported version a null Activity still
        // gets the -4 callback; on a supported one it is only logged.
        boolean supportaidl = isSupport();
        if (supportaidl) {
            if (activity == null) {
                AccountLog.e(TAG, "@@@@@ verifyPasswordInfo error, password is null @@@@@");
                return;
            }
            Intent intent = new Intent();
            // Type 1 marks the check as a token-invalid prompt.
            if (verifyType == 1) {
                intent.putExtra("from", "tokeninvalid");
            }
            // Only for this caller is its package name passed on and the verify screen kept out of
            // history.
            if ("com.android.packageinstaller".equals(fromcontext)) {
                intent.putExtra("pkgName", fromcontext);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            if (AccountUtils.canBeBreak(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra("verifyType", verifyType);
            // This overload identifies the caller by Activity.toString(), not by the fromcontext
            // argument.
            intent.putExtra("fromcontext", activity.toString());
            intent.putExtra("verifytips", verifyTips);
            intent.setClassName("com.evmerel.account",
                    "com.evmerel.account.activity.AccountVerifyActivity");
            // If the screen cannot start, the method returns before binding and no listener is
            // notified.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
                return;
            }
            // Binding happens only after the screen has started.
            AidlManager.getInstance().bindService2();
        } else {
            callBack(-4, "帐户版本不支持", "帐户版本不支持");
        }
    }

    /**
     * Variant where the caller supplies fromcontext directly and the package name comes from the
     * activity. A null isForwardResult is treated as false.
     */
    public void verifyPasswordInfo(Activity activity, final String fromcontext, int verifyType, Boolean isForwardResult, String verifyTips,
            String checkTips, String passwordHint) {
        AccountLog.d(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        if (!AccountUtils.isNotFastClick()) {
            VLog.d(TAG, "call verifyPasswordInfo to fast!!!!!");
            return;
        }

        boolean supportaidl = isSupport();
        if (supportaidl) {
            if (activity == null) {
                AccountLog.e(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
                return;
            }
            Intent intent = new Intent();
            // Unlike the first overload, pkgName always comes from the Activity and the caller's
            // fromcontext is passed through unchanged.
            intent.putExtra("pkgName", activity.getPackageName());
            intent.putExtra("fromcontext", fromcontext);

            intent.putExtra("verifyType", verifyType);
            intent.putExtra("verifytips", verifyTips);
            intent.putExtra("verifyContent", checkTips);
            intent.putExtra("verifyHint", passwordHint);
            if (AccountUtils.canBeBreak(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Boolean.TRUE.equals(isForwardResult)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            intent.setClassName("com.evmerel.account",
                    "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
                return;
            }
            AidlManager.getInstance().bindService2();
        } else {
            callBack(-4, "帐户版本不支持", "帐户版本不支持");
        }
    }

    public void verifyPasswordInfo(Activity activity, final String fromcontext, Boolean isForwardResult, String verifyTips,
            String checkTips, String passwordHint,HashMap<String, String> params) {
        AccountLog.d(TAG, "@@@@@ activity: " + activity + " @@@@@");
        if (!AccountUtils.isNotFastClick()) {
            VLog.d(TAG, "call verifyPasswordInfo to fast!!!!!");
            return;
        }
        boolean supportaidl = isSupport();
        if (supportaidl) {
            if (activity == null) {
                AccountLog.e(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
                return;
            }
            // When the account app cannot take store parameters, the call falls back to the second
            // overload with verifyType 2, and params are not sent.
            if (!AccountUtils.isAccountAppSupportJumpToStore()) {
                AccountLog.d(TAG, "account app version = " + AccountUtils.getAccountVersion());
                verifyPasswordInfo(activity,fromcontext,2,isForwardResult,verifyTips,checkTips,passwordHint);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pkgName", activity.getPackageName());
            intent.putExtra("fromcontext", fromcontext);

            // Type 7 is fixed here; the caller cannot choose it.
            intent.putExtra("verifyType", 7);
            intent.putExtra("verifytips", verifyTips);
            intent.putExtra("verifyContent", checkTips);
            intent.putExtra("verifyHint", passwordHint);
            if (AccountUtils.canBeBreak(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Boolean.TRUE.equals(isForwardResult)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            // params travel inside a SerializableHashMap under jumpToStoreParams; a null map adds
            // no bundle.
            if (params != null) {
                Bundle bundle =new Bundle();
                SerializableHashMap sb = new SerializableHashMap();
                sb.setStringHashMap(params);
                bundle.putSerializable("jumpToStoreParams", sb);
                intent.putExtras(bundle);
            }
            intent.setClassName("com.evmerel.account",
                    "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
                return;
            }
            AidlManager.getInstance().bindService2();
        } else {
            callBack(-4, "帐户版本不支持", "帐户版本不支持");
        }
    }

    public VerifyPwdAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    public static VerifyPwdAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (VerifyPwdAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new VerifyPwdAidlManager();
                }
            }
        }
        return mInstance;
    }

    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per result.
        if (listener != null && !onPasswordInfoVerifyListeners.contains(listener)) {
            onPasswordInfoVerifyListeners.add(listener);
        }
        AccountLog.d(TAG, "@@@@@ registeOnPasswordInfoVerifyListener: " + onPasswordInfoVerifyListeners.size() + " @@@@@");
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null) {
            onPasswordInfoVerifyListeners.remove(listener);
        }
        AccountLog.d(TAG, "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " + onPasswordInfoVerifyListeners.size() + " @@@@@");
        // The service is unbound on every call, whichever listener was removed.
        AidlManager.getInstance().unBindService();
    }

    @Override
    public void onAccountInfoResult(String name, String openid,
            String token, boolean isAuthtoken) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromactivity) {
        AccountLog.d(TAG, "@@@@@ onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromactivity + " @@@@@");
        callBack(stat, msg, fromactivity);
    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromAccount) {
    }

    private void callBack(final int stat, final String msg, final String fromactivity) {
        AccountLog.d(TAG, "@@@@@ callBack, size: " + onPasswordInfoVerifyListeners.size() + " @@@@@");
        // All values are strings: stat -2 becomes "-2", a null msg becomes "null", and fromcontext
        // stays null when none was given.
        final HashMap<String, String> callBackMap = new HashMap<>();
        callBackMap.put("stat", String.valueOf(stat));
        callBackMap.put("msg", String.valueOf(msg));
        callBackMap.put("fromcontext", fromactivity);

        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (onPasswordInfoVerifyListeners.size() > 0) {
                    for (OnPasswordInfoVerifyListener listener : onPasswordInfoVerifyListeners) {
                        // Every listener receives the same map, encoded again by
                        // AccountUtils.jsonEnclose for each call.
                        listener.onPasswordInfoVerifyResult(AccountUtils.jsonEnclose(callBackMap).toString());
                        AccountLog.i(TAG, "--------onAccountsChange----------");
                    }
                }
            }
        });
        AccountLog.d(TAG, "@@@@@ callBack, finish @@@@@");
    }


    /**
     * Service disconnected
     */
    @Override
    public void onServiceDisConnected() {
        if (onPasswordInfoVerifyListeners != null) {
            AccountLog.e(TAG, "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            // A disconnect is reported as stat -2, with the same text in both msg and fromcontext.
            callBack(-2, "service_disconnected", "service_disconnected");
        }
    }

    public boolean isSupport() {
        boolean supportaidl = AccountUtils.isAccountAppSupportAIDL();
        AccountLog.d(TAG, "supportaidl " + supportaidl);
        return supportaidl;
    }
}
