/*
 * Delivers one key and value of account info for a package, with a flag for a missing permission.
 */
package com.evmerel.account.base;

public interface OnAccountDataListener {
    void onAccountInfo(String key, String value, String pkgName, boolean noPermission);
}
