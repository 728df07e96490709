/*
 * Subclasses supply the query and the reaction; the shared main-looper handler lets onResult run
 * on the UI thread.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A question to the app store's content provider: execute asks it (off the main thread) and
 * onResult gets the answer on the main thread, through handler.
 */
public abstract class ContentProviderAppStoreCommand {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public abstract Object execute();

    public abstract void onResult(Object result);
}
