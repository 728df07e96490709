/*
 * One callback with the verification result as a single String.
 */
package com.evmerel.account.base;


/**
 * Result of a trust verification in the account app.
 */
public interface OnTrustVerifyListener {
    void onTrustVerifyResult(String result);
}
