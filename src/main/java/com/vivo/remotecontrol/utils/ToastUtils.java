/*
 * Shows text as a short toast; showToast is another name for show.
 */
package com.vivo.remotecontrol.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
