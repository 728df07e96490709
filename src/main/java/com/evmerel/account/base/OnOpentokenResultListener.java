/*
 * One callback; the result arrives as a single String for the caller to parse.
 */
package com.evmerel.account.base;


/**
 * The open token fetched for the logged-in account, as JSON.
 */
public interface OnOpentokenResultListener {
    void onOpentokenResult(String result);
}
