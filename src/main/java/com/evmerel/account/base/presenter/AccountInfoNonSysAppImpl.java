/*
 * Reads fields of the signed-in account for a caller that is not the system app. Each call fetches
 * a fresh bundle from AccountExtrasCompatOperator under the "BBKOnLineService" type and pulls
 * string values out of it by key. The keys used for the name and the masked phone depend on
 * AccountUtils.isAccountSupportedExtrasData(), so both storage layouts are served. Encrypted
 * variants prefer a stored masked value and fall back to masking the raw value with
 * AccountEncryptUtils. One shared instance comes from getInstance(), and login is handed off to
 * AccountInfoSysAppImpl.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountExtrasCompatOperator;
import com.evmerel.account.base.utils.AccountEncryptUtils;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class AccountInfoNonSysAppImpl implements AccountInfoInterface {
    public static final String TAG = "AccountInfoNonSysAppImpl";
    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully constructed
     * object to other threads.
     */
    public static volatile AccountInfoNonSysAppImpl sAccountInfoNonSysApp = null;

    public String getEmail() {
        return getEmail(false);
    }

    public String getPhonenum() {
        return getAccountInfo("phonenum");
    }

    public String getUserName() {
        return getUserName(false);
    }

    /**
     * With encrypt false the raw email is returned. Otherwise a stored "encryptEmail" wins, and
     * the raw email is masked only when that value is null or empty.
     */
    public String getEmail(boolean encrypt) {
        String email = getAccountInfo("email");
        if (!encrypt) {
            return email;
        }
        String encryptEmail = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(encryptEmail) ?
                AccountEncryptUtils.getSecretEmail(email) : encryptEmail;
    }

    public String getPhonenum(boolean encrypt) {
        AccountLog.d(TAG, " ------ getPhonenum ------ ");
        String phone = getAccountInfo("phonenum");
        if (!encrypt) {
            return phone;
        }
        // The extras-data layout stores the masked phone as "encryptPhonenum" and the older layout
        // as "encryptPhone".
        String encryptPhone = getAccountInfo(AccountUtils.isAccountSupportedExtrasData() ?
                "encryptPhonenum" : "encryptPhone");
        return TextUtils.isEmpty(encryptPhone) ?
                AccountEncryptUtils.getSecretPhone(phone) : encryptPhone;
    }

    public String getUserName(boolean encrypt) {
        AccountLog.d(TAG, " ------ getUserName ------ ");
        // The unencrypted name uses the same key choice as getVivoId().
        if (!encrypt) {
            if (AccountUtils.isAccountSupportedExtrasData()) {
                return getAccountInfo("userName");
            } else {
                return getAccountInfo("name");
            }
        }
        // The masked name mirrors whichever identifier the account was named by. For example, type
        // "email" with no stored "encryptEmail" returns getSecretEmail applied to the raw email.
        String accountNameType = getAccountNameType();
        AccountLog.d(TAG, "account name type is " + accountNameType);
        if (AccountUtils.isNotEmpty(accountNameType)) {
            String result = null;
            if (accountNameType.equals("phonenum")) {
                // The masked phone key follows the extras-data path, as in getPhonenum(true).
                String encryptPhone = getAccountInfo(AccountUtils.isAccountSupportedExtrasData() ?
                        "encryptPhonenum" : "encryptPhone");
                result = TextUtils.isEmpty(encryptPhone) ?
                        AccountEncryptUtils.getSecretPhone(getAccountInfo("phonenum")) : encryptPhone;
            } else if (accountNameType.equals("email")) {
                String encryptEmail = getAccountInfo(
                        "encryptEmail");
                result = TextUtils.isEmpty(encryptEmail) ?
                        AccountEncryptUtils.getSecretEmail(getAccountInfo("email")) : encryptEmail;
            }
            // Any other non-empty name type leaves result null.
            return result;
        }
        // A null or empty name type also yields null.
        return null;
    }

    public static AccountInfoNonSysAppImpl getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (sAccountInfoNonSysApp == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (sAccountInfoNonSysApp == null) {
                    sAccountInfoNonSysApp = new AccountInfoNonSysAppImpl();
                }
            }
        }
        return sAccountInfoNonSysApp;
    }

    public String getAccountInfo(String key) {
        AccountLog.i(TAG, "getAccountInfo key: " + key);
        // Nothing is cached: every call rebuilds the operator and re-reads the bundle, so values
        // reflect the currently stored account.
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(AccountBaseLib.getContext());
        BaseBundle bundle = operator.getAccountInfoByType("BBKOnLineService");
        // Returns null when no bundle is available or the key is absent.
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }

    /**
     * Copies only the keys present in the bundle, so missing keys are simply absent from the
     * result. An unavailable bundle gives an empty Bundle rather than null.
     */
    public Bundle getAccountInfos(String[] keys) {
        Bundle resultBundle = new Bundle();
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(AccountBaseLib.getContext());
        BaseBundle bundle = operator.getAccountInfoByType("BBKOnLineService");
        if (bundle != null) {
            for (String key : keys) {
                if (bundle.containsKey(key)) {
                    resultBundle.putString(key, bundle.getString(key));
                }
            }
        }
        return resultBundle;
    }

    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    public String getAccountRegionCode() {
        return getAccountInfo("regionCode");
    }

    public String getOpenid() {
        return getAccountInfo("openid");
    }

    public String getSignKey() {
        return null;
    }

    public String getSk() {
        return getAccountInfo("sk");
    }

    public String getUuid() {
        return getAccountInfo("uuid");
    }

    public String getVivoId() {
        return AccountUtils.isAccountSupportedExtrasData() ?
                getAccountInfo("userName") : getAccountInfo("name");
    }

    public String getvivoToken() {
        // The lowercase "vivotoken" is tried first, and the camel-case "vivoToken" is read only if
        // it is null or empty.
        String token = getvivoTokenNew();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return getAccountInfo("vivoToken");
    }

    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    public boolean isLogin() {
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(AccountBaseLib.getContext());
        BaseBundle bundle = operator.getAccountInfoByType("BBKOnLineService");
        // Logged in means the bundle holds an "openid" key, whatever its value.
        return bundle != null && bundle.containsKey("openid");
    }

    public void login(String userName, String password, String regionCode, Activity activity) {
        // Delegates to the singleton of the system-app implementation.
        AccountInfoSysAppImpl.getInstance().login(userName, password, regionCode, activity);
    }

    public void removeAccount() {
    }

    public void updateAccountInfo(String key, String value) {
    }
}
