/*
 * Receives an account-info request's result as a single string.
 */
package com.evmerel.account.base;

public interface OnAccountInfoResultListener {
    void onAccountInfoResult(String result);
}
