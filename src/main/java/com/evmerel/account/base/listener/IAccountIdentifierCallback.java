/*
 * Two getters, each returning one identifier String supplied by the host app.
 */
package com.evmerel.account.base.listener;

/**
 * Registered by the app through BBKAccountManager.registerIdentifierCallback: gives the device
 * identifiers that the SDK adds to its server requests.
 */
public interface IAccountIdentifierCallback {
    String getImei();

    String getVaid();
}
