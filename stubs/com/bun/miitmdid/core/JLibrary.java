/*
 * Stand-in for com.bun.miitmdid.core.JLibrary of the outside device-identifier SDK (MSA), which
 * is not part of this app. Only the member the tree calls; there is nothing to load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
