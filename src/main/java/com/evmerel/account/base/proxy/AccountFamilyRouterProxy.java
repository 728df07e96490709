/*
 * Routes family and child-account navigation requests to a presenter picked anew on every call,
 * passing each argument through unchanged. Each jump method calls getInterfacePresenter first, so
 * the choice follows the current device check and passport SDK import state.
 */
package com.evmerel.account.base.proxy;

import android.content.Context;

import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.passport.PassportFamilyRouterPresenter;
import com.evmerel.account.base.presenter.AccountFamilyRouterPresenter;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountFamilyRouterProxy
        implements AccountFamilyRouterInterface {

    public static final String TAG = "AccountFamilyRouterProxy";

    /**
     * The device check wins over the import flag: a passing check returns
     * AccountFamilyRouterPresenter even if the passport SDK is imported, and the same presenter is
     * the fallback, so PassportFamilyRouterPresenter is used only when the check fails and the SDK
     * is imported.
     */
    private AccountFamilyRouterInterface getInterfacePresenter() {
        if (AccountUtils.isVivoPhone()) {
            return new AccountFamilyRouterPresenter();
        } else if (AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
            return new PassportFamilyRouterPresenter();
        }
        return new AccountFamilyRouterPresenter();
    }

    @Override
    public void jumpToCreateChildAccountActivity(Context context, int requestCode,
            String parentOpenId, int createOffLine) {
        getInterfacePresenter().jumpToCreateChildAccountActivity(context, requestCode, parentOpenId,
                createOffLine);
    }

    @Override
    public void jumpToDeleteChildAccount(Context context, int requestCode,
            String stat, String visualChildOpenId, String parentOpenid, int bindOrRelieve) {
        getInterfacePresenter().jumpToDeleteChildAccount(context, requestCode, stat, visualChildOpenId, parentOpenid, bindOrRelieve);
    }

    @Override
    public void jumpToFamilyListActivity(Context context, int requestCode) {
        getInterfacePresenter().jumpToFamilyListActivity(context, requestCode);
    }

    /**
     * Unlike the other jumps, requestCode comes last here, after the child details and the
     * hasChildSpace flag.
     */
    @Override
    public void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId, String childNickName, String spaceId, boolean hasChildSpace, int requestCode) {
        getInterfacePresenter()
                .jumpToChildBindPhone(context, role, childOpenid, childVivoId, childNickName, spaceId, hasChildSpace, requestCode);
    }

}
