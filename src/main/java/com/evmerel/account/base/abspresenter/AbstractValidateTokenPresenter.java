package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenter that validates a vivo token with the server.
 */
public abstract class AbstractValidateTokenPresenter implements UnRegisterble {
}
