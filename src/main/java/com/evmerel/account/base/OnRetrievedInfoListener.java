/*
 * One callback; RetrievedInfoPresenter's result reaches it through ExtendUtils.
 */
package com.evmerel.account.base;

/**
 * Whether the account's retrieval info is complete, as JSON with stat and msg.
 */
public interface OnRetrievedInfoListener {
    void onRetrievedInfoResult(String result);
}
