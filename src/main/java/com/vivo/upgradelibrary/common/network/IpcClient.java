/*
 * Each thread gets its own Integer, created as 0 on that thread's first get and kept until it is
 * set or removed.
 */
package com.vivo.upgradelibrary.common.network;

/**
 * The per-thread mode flags of the update query running on that thread; 0 until set.
 */
public class IpcClient extends ThreadLocal<Integer> {
    @Override
    protected Integer initialValue() {
        return 0;
    }
}
