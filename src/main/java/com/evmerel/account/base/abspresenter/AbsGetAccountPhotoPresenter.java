package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that fetch the account's avatar.
 */
public abstract class AbsGetAccountPhotoPresenter implements UnRegisterble {
    public abstract void getAccountPhoto(OnAccountPhotoDataListener listener);
}
