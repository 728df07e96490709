package com.vivo.httpdns.core;

/**
 * Receives the answer of an asynchronous lookup that went out.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
