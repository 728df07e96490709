/*
 * Answers account queries by reading a Bundle that AccountInfoReader returns for the
 * "BBKOnLineService" account. It builds a fresh reader on every lookup, so each call reads the
 * stored data anew. Nearly every getter funnels through getAccountInfo, which yields null for an
 * absent key. The display helpers layer fallbacks on top: they prefer a stored masked value and
 * otherwise mask the raw value with AccountHelper. Writes and account removal do nothing here,
 * while login and the Activity form of popUpWinLogin hand off to SysAccountInfo.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountInfoReader;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class NonSysAccountInfoProvider implements AccountInfoInterface {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile NonSysAccountInfoProvider instance;

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public void updateAccountInfo(String key, String value) {
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getUserName() {
        return getUserName(false);
    }

    /**
     * The unlocked check is the fast path. The second check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static NonSysAccountInfoProvider getInstance() {
        if (instance == null) {
            synchronized (NonSysAccountInfoProvider.class) {
                if (instance == null) {
                    instance = new NonSysAccountInfoProvider();
                }
            }
        }
        return instance;
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getAccountInfo(String key) {
        AccountLog.debug("AccountInfoNonSysAppImpl", "getAccountInfo key: " + key);
        BaseBundle accountDataBundle = new AccountInfoReader(AccountBaseLib.getContext()).getAccountInfo("BBKOnLineService");
        // Absent keys give null, but a key present with an empty value is returned as stored, so
        // callers test results with TextUtils.isEmpty.
        if (!accountDataBundle.containsKey(key)) {
            return null;
        }
        return accountDataBundle.getString(key);
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public boolean popUpWinLogin(Context context, String webUrl, String callerPkgName, int listenerId, Bundle extraData, Bundle login) {
        return false;
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public void removeAccount() {
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public boolean popUpWinLogin(Activity activity, String intentAction, String titleName, int titleId, Bundle stateParam, Bundle titleParam) {
        return SysAccountInfo.getInstance().popUpWinLogin(activity, intentAction, titleName, titleId, stateParam, titleParam);
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public boolean isLogin() {
        BaseBundle data = new AccountInfoReader(AccountBaseLib.getContext()).getAccountInfo("BBKOnLineService");
        // Login is judged only by the openid key being present, even if its value is empty.
        return data.containsKey("openid");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getvivoToken() {
        // Reads the lower-case key first and falls back to "vivoToken", the key
        // VerifyPasswordPresenter writes after a successful password check.
        String vivoToken = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(vivoToken)) {
            return vivoToken;
        }
        return getAccountInfo("vivoToken");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getSignKey() {
        return null;
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getSk() {
        return getAccountInfo("sk");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getPhonenum() {
        return getAccountInfo("phonenum");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getPhonenum(boolean phoneEncrypt) {
        AccountLog.info("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String phone = getAccountInfo("phonenum");
        if (!phoneEncrypt) {
            return phone;
        }
        // The stored masked-phone key depends on extras-data support: "encryptPhonenum" when
        // supported, "encryptPhone" otherwise. If that value is empty, the raw number is masked
        // instead.
        boolean isAccountSupportedExtrasData = AccountUtils.isAccountSupportedExtrasData();
        String keyEncryptPhone = "encryptPhone";
        if (isAccountSupportedExtrasData) {
            keyEncryptPhone = "encryptPhonenum";
        }
        String encryptPhone = getAccountInfo(keyEncryptPhone);
        if (!TextUtils.isEmpty(encryptPhone)) {
            return encryptPhone;
        }
        return AccountHelper.maskPhone(phone);
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getUserName(boolean displayDesensitized) {
        String nameKey;
        AccountLog.info("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        // Unmasked order is phone, then email, then the name key chosen by extras-data support.
        // For example, with no phone but email "a@b" the result is "a@b".
        if (!displayDesensitized) {
            String phone = getAccountInfo("phonenum");
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            }
            String email = getAccountInfo("email");
            if (!TextUtils.isEmpty(email)) {
                return email;
            }
            if (AccountUtils.isAccountSupportedExtrasData()) {
                nameKey = "userName";
            } else {
                nameKey = "name";
            }
            return getAccountInfo(nameKey);
        } else {
            // Masked mode follows accountNameType when it is set: "phonenum" and "email" prefer
            // the stored masked value, and any other non-empty type returns null. When the type is
            // empty, a masked phone is tried first, then a masked email.
            String accountNameType = getAccountInfo("accountNameType");
            AccountLog.info("AccountInfoNonSysAppImpl", "account name type is " + accountNameType);
            if (AccountUtils.isNotEmpty(accountNameType)) {
                if (accountNameType.equals("phonenum")) {
                    // The masked phone key follows the extras-data path, as in getPhonenum(true).
                    String result = getAccountInfo(AccountUtils.isAccountSupportedExtrasData() ?
                            "encryptPhonenum" : "encryptPhone");
                    if (TextUtils.isEmpty(result)) {
                        return AccountHelper.maskPhone(getAccountInfo("phonenum"));
                    }
                    return result;
                } else if (accountNameType.equals("email")) {
                    String result2 = getAccountInfo("encryptEmail");
                    if (TextUtils.isEmpty(result2)) {
                        return AccountHelper.maskEmail(getAccountInfo("email"));
                    }
                    return result2;
                }
            } else {
                String phone2 = getAccountInfo("phonenum");
                if (!TextUtils.isEmpty(phone2)) {
                    return AccountHelper.maskPhone(phone2);
                }
                String email3 = getAccountInfo("email");
                if (!TextUtils.isEmpty(email3)) {
                    return AccountHelper.maskEmail(email3);
                }
            }
            // Reached for an unrecognised name type, or when neither phone nor email is stored.
            return null;
        }
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getEmail() {
        return getEmail(false);
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getEmail(boolean emailEncrypt) {
        String encryEmail = getAccountInfo("email");
        if (!emailEncrypt) {
            return encryEmail;
        }
        String result = getAccountInfo("encryptEmail");
        // With emailEncrypt, a stored "encryptEmail" wins; otherwise the raw email is masked.
        return TextUtils.isEmpty(result) ? AccountHelper.maskEmail(encryEmail) : result;
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getvivoTokenNew() {
        // Reads only the lower-case key, without the "vivoToken" fallback that getvivoToken
        // applies.
        return getAccountInfo("vivotoken");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getAccountRegionCode() {
        return getAccountInfo("regionCode");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getVivoId() {
        // Same extras-dependent key choice as the last step of getUserName(false).
        return getAccountInfo(AccountUtils.isAccountSupportedExtrasData() ? "userName" : "name");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getAccountRole() {
        return "";
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    @Override // com.evmerel.account.base.common.absinterface.AccountInfoInterface
    public void login(String intentAction, String titleName, String taskId, Activity activity) {
        SysAccountInfo.getInstance().login(intentAction, titleName, taskId, activity);
    }
}
