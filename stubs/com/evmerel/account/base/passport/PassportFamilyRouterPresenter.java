/*
 * Stand-in for the account passport SDK (the sign-in library that other phone brands use instead
 * of the account app). It is not part of this tree and is not served by Maven Central. The SDK
 * only reaches it when the passport provider class is present, which it is not here; these are the
 * members the SDK calls, answering as a passport with nobody signed in.
 */
package com.evmerel.account.base.passport;

import android.content.Context;

import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;

public class PassportFamilyRouterPresenter implements AccountFamilyRouterInterface {
    @Override
    public void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId,
                                     String childNickName, String spaceId, boolean hasChildSpace, int requestCode) {
    }

    @Override
    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
    }

    @Override
    public void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId,
                                         String spaceId, int requestCode) {
    }

    @Override
    public void jumpToFamilyListActivity(Context context, int role) {
    }
}
