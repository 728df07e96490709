/*
 * Subclasses implement retrieveInfo, which answers later through the given listener, plus
 * UnRegisterble's unregisterListener.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that check whether the account's retrieval info (a bound email) is complete.
 */
public abstract class AbstractRetrievedInfoPresenter implements UnRegisterble {
    public abstract void retrieveInfo(OnRetrievedInfoListener listener);
}
