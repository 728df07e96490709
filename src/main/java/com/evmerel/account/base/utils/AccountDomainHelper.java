/*
 * A volatile singleton slot plus a public context field; nothing in this class sets either.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

/**
 * Holds the device-protected storage context that SDK init hands it, so account domain data can
 * be read before the user unlocks the device.
 */
public class AccountDomainHelper {
    public static volatile AccountDomainHelper instance;

    public Context context;
}
