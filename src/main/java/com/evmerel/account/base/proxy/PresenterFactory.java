/*
 * Creates presenters behind abstract presenter types so callers depend only on the abstractions.
 * The factories for the system app open token and for retrieved info choose an oversea or domestic
 * implementation from the overseas system property and log the choice. The other factories always
 * return their single domestic implementation. Each call builds a new instance, so callers share
 * no presenter state through this class.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenteroversea.OverseaRetrievedInfoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.AccountLog;

public class PresenterFactory {
	/**
	 * Log tag for the region choice messages.
	 */
	public static final String TAG = "PresenterFactory";

	/**
	 * Returns the oversea token presenter when the device reports overseas, otherwise the domestic
	 * one; the property is queried again on every call.
	 */
	public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter() {
		AbsSysAppOpenTokenPresenter absSysAppOpenTokenPresenter;
        if (AccountSystemProperties.getInstance().isOverseas()) {
			AccountLog.d(TAG, "AbsSysAppOpenTokenPresenter oversea");
			absSysAppOpenTokenPresenter = new OverseaSysAppOpenTokenPresenter();
		} else {
			AccountLog.d(TAG, "AbsSysAppOpenTokenPresenter not oversea...");
			absSysAppOpenTokenPresenter = new SysAppOpenTokenPresenter();
		}
		return absSysAppOpenTokenPresenter;
	}

	/**
	 * Same region switch as the token factory, applied to retrieved info presenters.
	 */
	public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter() {
		AbsRetrievedInfoPresenter absRetrievedInfoPresenter;
        if (AccountSystemProperties.getInstance().isOverseas()) {
			AccountLog.d(TAG, "getRetrievedInfoPresenter oversea");
            absRetrievedInfoPresenter = new OverseaRetrievedInfoPresenter();
		} else {
			AccountLog.d(TAG, "getRetrievedInfoPresenter not oversea...");
            absRetrievedInfoPresenter = new RetrievedInfoPresenter();
		}
		return absRetrievedInfoPresenter;
	}

	/**
	 * No region switch here: always a new AccountInfoResultPresenter, as with the remaining
	 * factories below.
	 */
	public static AbsAccountInfoResultPresenter getAccountInfoPresenter() {
		AbsAccountInfoResultPresenter absAccountInfoResultPresenter;
		absAccountInfoResultPresenter = new AccountInfoResultPresenter();
		return absAccountInfoResultPresenter;
	}

	public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter() {
		return new GetAccountPhotoPresenter();
	}

	/**
	 * GetUserInfoProxy constructs GetUserInfoPresenter directly rather than through this method.
	 */
	public static AbsGetUserInfoPresenter getUserInfoPresenter() {
		return new GetUserInfoPresenter();
	}

	public static AbsUpdateUserInfoPresenter getUpdateUserInfoPresenter() {
		return new UpdateUserInfoPresenter();
	}

	public static AbsUploadUserAvatarPresenter getUploadUserAvatarPresenter() {
		return new UploadUserAvatarPresenter();
	}
}
