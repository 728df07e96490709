/*
 * Receives a custom verification's result as one string.
 */
package com.evmerel.account.base;


/**
 * Result of a custom verification in the account app.
 */
public interface OnCustomVerifyListener {
    void onCustomVerifyResult(String result);
}
