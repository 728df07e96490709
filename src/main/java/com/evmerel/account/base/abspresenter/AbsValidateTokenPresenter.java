/*
 * Declares token validation for an open id, with or without an explicit package name, with the
 * result going to a listener; UnRegisterble allows detaching the listener.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsValidateTokenPresenter implements UnRegisterble {
    public abstract void validateToken(String token, String openId, String packageName, Activity activity, OnUserInfoReceiveListener listener);
    public abstract void validateToken(String token, String openId, Activity activity, OnUserInfoReceiveListener listener);
}
