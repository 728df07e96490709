/*
 * Change listeners are added and removed by instance; accountLoginForExternalApp takes a handler
 * package, an id, a name and the calling Activity.
 */
package com.evmerel.account.base.common.absinterface;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;

/**
 * Account-change events from the account app and the login for an external app.
 */
public interface AccountChangeInterface {
    void registerOnAccountsChangeListeners(OnAccountsChangeListener listener);

    void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener);

    void accountLoginForExternalApp(String handlerPackageName, String id, String name, Activity activity);
}
