/*
 * ValidateTokenUpdateInterface registers these; each notice is a single boolean.
 */
package com.evmerel.account.base;


/**
 * Whether validating the vivo token updated it.
 */
public interface OnVivoTokenUpdateListener {
    void onVivoTokenUpdate(boolean updated);
}
