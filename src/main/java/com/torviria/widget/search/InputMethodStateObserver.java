/*
 * Watches one system setting through a ContentObserver whose callbacks run on the main looper, and
 * reports each change to a single listener as a boolean. The context is held only weakly, as the
 * application context; once it has been collected, register, unregister and the callback all do
 * nothing. Call register with the listener first and unregister when done; unregister also drops
 * the listener, so any later callback is ignored.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.RadiusUtils;

import java.lang.ref.WeakReference;

public class InputMethodStateObserver {
    public WeakReference<Context> contextRef;
    public ContentObserver observer;
    public Uri inputMethodUri = Settings.System.getUriFor("input_method_state");
    public InputMethodStateListener listener;

    /**
     * Observes the "input_method_state" system setting.
     */
    public InputMethodStateObserver(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        inputMethodUri = Settings.System.getUriFor("input_method_state");
        // The Handler on the main looper makes onStateChanged arrive on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Context context = contextRef.get();
                if (context != null) {
                    // Any nonzero value counts as shown: 0 gives false, while 1 or 2 give true.
                    int state = RadiusUtils.getSystemInt(context, "input_method_state", 0);
                    if (listener != null) {
                        listener.onStateChanged(state != 0);
                    }
                }
            }
        };
    }

    public void register(InputMethodStateListener listener) {
        this.listener = listener;
        Context context = contextRef.get();
        if (context != null) {
            context.getContentResolver().registerContentObserver(inputMethodUri, false, observer);
        }
    }

    public void unregister() {
        listener = null;
        Context context = contextRef.get();
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public interface InputMethodStateListener{
        public void onStateChanged(boolean isShow);
    }
}
