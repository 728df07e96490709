/*
 * Holds one string resource ID, resolved to text through Context.getString.
 */
package com.torviria.widget.components;

public final class R$string {
    public static final int indeterminate_acc_def_desc = 2131755575;

    private R$string() {
    }
}
