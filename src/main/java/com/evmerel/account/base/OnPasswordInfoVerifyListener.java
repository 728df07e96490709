/*
 * One callback carrying the password verification result as a single String.
 */
package com.evmerel.account.base;

public interface OnPasswordInfoVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
