/*
 * Called with the account string after the account app reports a change.
 */
package com.evmerel.account.base;


/**
 * The account app reports that the account changed.
 */
public interface OnAccountsChangeListener {
    void onAccountsChanged(String account);
}
