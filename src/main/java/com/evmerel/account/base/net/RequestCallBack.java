package com.evmerel.account.base.net;

/**
 * Result of a request run by RequestAsyncTask, delivered on the main thread.
 */
public interface RequestCallBack {
    /**
     * The request succeeded with HTTP 200.
     */
    void onResponse(int responseCode, String response);

    /**
     * The request failed, was cancelled (-2) or gave no usable response (-1).
     */
    void onFailure(int responseCode, Exception exception);
}
