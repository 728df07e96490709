/*
 * Holds a static instance slot and a Context field, nothing more.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

public class ContextHolder {

    public static ContextHolder instance = null;
    public Context context;

}
