package com.vivo.httpdns.core;

/**
 * Result callback interface
 */
public interface ResultCallback<T> {
    /**
     * Result callback
     */
    void onResult(T result);
}
