/*
 * Receives the full, updated array of Android accounts.
 */
package com.evmerel.account.base;

import android.accounts.Account;

public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
