/*
 * Holds one process-wide flag, which stays false until some caller sets it.
 */
package com.evmerel.account.base.utils;

public class GlobalFlags {
    public static boolean isEnabled = false;
}
