package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that fetch an open token for a system app.
 */
public abstract class AbsSysAppOpenTokenPresenter implements UnRegisterble {
}
