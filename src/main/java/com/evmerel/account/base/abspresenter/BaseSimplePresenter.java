package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of a single request presenter whose caller can drop its listener.
 */
public abstract class BaseSimplePresenter implements UnRegisterble {
}
