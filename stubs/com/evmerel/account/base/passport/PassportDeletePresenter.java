/*
 * Stand-in for the account passport SDK (the sign-in library that other phone brands use instead
 * of the account app). It is not part of this tree and is not served by Maven Central. The SDK
 * only reaches it when the passport provider class is present, which it is not here; these are the
 * members the SDK calls, answering as a passport with nobody signed in.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;

import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;

public class PassportDeletePresenter implements AccountDeleteInterface {
    @Override
    public void deleteAccountForResult(Activity activity, int requestCode) {
    }
}
