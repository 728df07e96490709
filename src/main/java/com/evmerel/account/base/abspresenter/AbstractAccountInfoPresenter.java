/*
 * Subclasses implement requestOpenToken and answer later through the listener; unregisterListener
 * comes from UnRegisterble.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request an open token for the logged-in account.
 */
public abstract class AbstractAccountInfoPresenter implements UnRegisterble {
    /**
     * Takes a password-check flag, the calling Activity and an appId; the result is a String.
     */
    public abstract void requestOpenToken(boolean needVerifyPassword, Activity activity, String appId,
                                          OnOpentokenResultListener listener);
}
