package com.evmerel.account.base.presenter;

/**
 * The account check that SDK init starts on a locked file-based-encryption device; its task
 * (AccountRecoveryTask) and listener (OpenIdDataListener) cache the openid they find.
 */
public class OpenIdPresenter {
}
