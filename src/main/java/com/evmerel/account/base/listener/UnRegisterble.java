/*
 * Every presenter base in abspresenter implements this one method.
 */
package com.evmerel.account.base.listener;

/**
 * Returned for a request whose result comes later: the caller drops its listener through it.
 */
public interface UnRegisterble {
    void unregisterListener();
}
