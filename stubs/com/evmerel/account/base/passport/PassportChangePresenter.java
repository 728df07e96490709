/*
 * Stand-in for the account passport SDK (the sign-in library that other phone brands use instead
 * of the account app). It is not part of this tree and is not served by Maven Central. The SDK
 * only reaches it when the passport provider class is present, which it is not here; these are the
 * members the SDK calls, answering as a passport with nobody signed in.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.common.absinterface.AccountChangeInterface;

import java.util.concurrent.CopyOnWriteArrayList;

public class PassportChangePresenter implements AccountChangeInterface {
    private static final PassportChangePresenter INSTANCE = new PassportChangePresenter();

    private final CopyOnWriteArrayList<OnAccountsChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static PassportChangePresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void accountLoginForExternalApp(String handlerPackageName, String id, String name, Activity activity) {
    }
}
