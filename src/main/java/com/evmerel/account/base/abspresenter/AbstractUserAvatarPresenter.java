package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenter that uploads the user's avatar.
 */
public abstract class AbstractUserAvatarPresenter implements UnRegisterble {
}
