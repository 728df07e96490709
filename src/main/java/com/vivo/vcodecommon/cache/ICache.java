/*
 * A persisted value with read, overwrite and clear operations.
 */
package com.vivo.vcodecommon.cache;

/**
 * A value kept across restarts (in a file or in MMKV).
 */
public interface ICache<T> {
    T read();

    void write(T data);

    void clear();
}
