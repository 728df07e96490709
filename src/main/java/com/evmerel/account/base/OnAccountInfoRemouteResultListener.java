/*
 * Receives a remote account-info request's result as a single string.
 */
package com.evmerel.account.base;

public interface OnAccountInfoRemouteResultListener {
    void onAccountInfoResult(String result);
}
