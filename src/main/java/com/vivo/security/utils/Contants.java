/*
 * Holds shared constants and can't be instantiated.
 */
package com.vivo.security.utils;

/**
 * Constants of the security SDK.
 */
public final class Contants {
    /** Start of the SDK's log tags. */
    public static final String PRE_AG = "Security.";

    private Contants() {
    }
}
