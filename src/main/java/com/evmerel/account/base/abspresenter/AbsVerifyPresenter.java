package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenter that verifies the account's password with the server.
 */
public abstract class AbsVerifyPresenter implements UnRegisterble {
}
