/*
 * One static getter that returns Build.MODEL unchanged, read again on every call.
 */
package com.evmerel.account.base.utils;

import android.os.Build;

/**
 * Facts about the device that the SDK sends with its requests.
 */
public class AccountSystemUtils {

    /**
     * The device's model name, sent as "model".
     */
    public static String getProductName() {
        return Build.MODEL;
    }
}
