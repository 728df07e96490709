package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.RetrievedInfoPresenter;

/**
 * The retrieval-info presenter that BBKAccountManager picks on an overseas build; it makes
 * the same request and reads the same answer as the domestic one.
 */
public class OverseaRetrievedInfoPresenter extends RetrievedInfoPresenter {
}
