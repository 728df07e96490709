/*
 * Call.enqueue reports each run to one of these two methods on the thread that ran it.
 */
package com.vivo.httpdns.chain;

/**
 * Result of a request run asynchronously: the parsed answer, or an error code and message.
 */
public interface RequestCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
