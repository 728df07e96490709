/*
 * Builds a new presenter object for each account operation on every call; nothing is cached or
 * shared between calls. Most getters choose between an overseas class and a domestic class using
 * AccountSystemProperties.isOverseas(). The account-info and account-photo getters first run the
 * phone check in Utils. On other phones they try Utils.isImportSDK3() and load a passport
 * implementation by class name through reflection. If that load fails, or neither check passes,
 * they fall back to the domestic class, so no getter returns null.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.VerifyPasswordPresenter;
import com.evmerel.account.base.presenteroversea.OverseaAccountInfoResultPresenter;
import com.evmerel.account.base.presenteroversea.OverseaGetAccountPhotoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaRetrievedInfoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;
import com.evmerel.account.base.presenteroversea.OverseaVerifyPasswordPresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Utils;
import com.evmerel.account.base.utils.AccountLog;

public class PresenterFactory {

    private static final String TAG = "PresenterFactory";

    /**
     * 需要自行根据桥基类识别手机，并加载对应不同桥实现
     */
    public static AbsAccountInfoResultPresenter getAccountInfoPresenter() {
        // The overseas flag is read only inside this branch; the reflection branch below loads the
        // same passport class whether or not the build is overseas.
        if(Utils.isVivoPhone()){
            if (AccountSystemProperties.getInstance().isOverseas()) {
                AccountLog.debug(TAG, "getAccountInfoPresenter oversea");
                return new OverseaAccountInfoResultPresenter();
            } else {
                AccountLog.debug(TAG, "getAccountInfoPresenter not oversea...");
                return new AccountInfoResultPresenter();
            }
        } else if(Utils.isImportSDK3()){
            try {
                // The name must match a class that can be loaded at runtime. If it is absent,
                // Class.forName throws ClassNotFoundException, which is caught below.
                Class<?> clazz = Class.forName("com.evmerel.account.base.passport.AccountInfoResultPassportPresenter");
                // newInstance needs an accessible no-argument constructor. A reflection failure or
                // a failed cast is caught by the generic Exception handler.
                return (AbsAccountInfoResultPresenter) clazz.newInstance();
            } catch (Exception ex) {
                AccountLog.error(TAG, "", ex);
            }
        }
        // Reached both when neither check passes and after a failed reflection load. The domestic
        // presenter is returned as a fallback so callers still get an object.
        AccountLog.error(TAG,"You must import AccountPassportSDK for other brands of phones!!!!");
        return new AccountInfoResultPresenter();
    }

    /**
     * There is no device or region selection here; every caller gets the same implementation.
     */
    public static AbsUploadUserAvatarPresenter getUploadUserAvatarPresenter() {
        return new UploadUserAvatarPresenter();
    }

    public static AbsUpdateUserInfoPresenter getUpdateUserInfoPresenter() {
        return new UpdateUserInfoPresenter();
    }

    public static AbsGetUserInfoPresenter getUserInfoPresenter() {
        return new GetUserInfoPresenter();
    }

    public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter() {
        // Unlike account info, there is no phone check here; only the overseas flag decides.
        if (AccountSystemProperties.getInstance().isOverseas()) {
            AccountLog.debug(TAG, "getRetrievedInfoPresenter oversea");
            return new OverseaRetrievedInfoPresenter();
        } else {
            AccountLog.debug(TAG, "getRetrievedInfoPresenter not oversea...");
            return new RetrievedInfoPresenter();
        }
    }

    public static AbsVerifyPasswordPresenter getVerifyPasswordPresenter() {
        if (AccountSystemProperties.getInstance().isOverseas()) {
            AccountLog.debug(TAG, "AbsVerifyPasswordPresenter oversea");
            return new OverseaVerifyPasswordPresenter();
        } else {
            AccountLog.debug(TAG, "AbsVerifyPasswordPresenter not oversea...");
            return new VerifyPasswordPresenter();
        }
    }

    public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter() {
        if (AccountSystemProperties.getInstance().isOverseas()) {
            AccountLog.debug(TAG, "AbsSysAppOpenTokenPresenter oversea");
            return new OverseaSysAppOpenTokenPresenter();
        } else {
            AccountLog.debug(TAG, "AbsSysAppOpenTokenPresenter not oversea...");
            return new SysAppOpenTokenPresenter();
        }
    }

    public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter() {
        if(Utils.isVivoPhone()){
            if (AccountSystemProperties.getInstance().isOverseas()) {
                AccountLog.debug(TAG, " getAccountPhotoPresenter is oversea");
                return new OverseaGetAccountPhotoPresenter();
            } else {
                AccountLog.debug(TAG, "getAccountPhotoPresenter not oversea");
                return new GetAccountPhotoPresenter();
            }
        } else if(Utils.isImportSDK3()) {
            try {
                Class<?> clazz = Class.forName("com.evmerel.account.base.passport.AccountPassportPhotoPresenter");
                return (AbsGetAccountPhotoPresenter) clazz.newInstance();
            } catch (Exception ex) {
                AccountLog.error(TAG, "", ex);
            }
        }
        // This is the same fallback as for account info, but it is reached without the error log.
        return new GetAccountPhotoPresenter();
    }
}
