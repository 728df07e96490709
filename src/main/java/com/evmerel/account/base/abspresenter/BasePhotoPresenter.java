package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenter that loads the account's avatar from the server.
 */
public abstract class BasePhotoPresenter implements UnRegisterble {
}
