package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.AccountPhotoPresenter;

/**
 * The avatar presenter that BBKAccountManager picks on an overseas build; it makes
 * the same request and reads the same answer as the domestic one.
 */
public class OverseaAccountPhotoPresenter extends AccountPhotoPresenter {
}
