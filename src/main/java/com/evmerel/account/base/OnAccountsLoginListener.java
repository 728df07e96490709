/*
 * Receives the login status code, whether an account is logged in, and a message.
 */
package com.evmerel.account.base;


/**
 * Whether an account is logged in, as the account app's command service answers.
 */
public interface OnAccountsLoginListener {
    void onAccountLogin(int stat, boolean isLogin, String msg);
}
