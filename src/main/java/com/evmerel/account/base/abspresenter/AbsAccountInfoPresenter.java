package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenter that fetches the logged-in account's info for the caller; the caller unregisters it through UnRegisterble.
 */
public abstract class AbsAccountInfoPresenter implements UnRegisterble {
}
