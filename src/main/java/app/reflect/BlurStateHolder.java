/*
 * Keeps one holder per View that fans the realtime_blur_state system setting out to registered
 * BlurStateListeners. forView creates or looks up the holder. The first addListener call registers
 * a BlurStateObserver on the main looper, and that observer updates the shared static blurState
 * and notifies this holder's listeners when the setting changes.
 */
package app.reflect;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BlurStateHolder {
    public static final ConcurrentHashMap holders = new ConcurrentHashMap();
    /**
     * Last observed setting value, shared across all holders; 1 is also the default the observer
     * uses when the setting is absent.
     */
    public static int blurState = 1;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public BlurStateObserver observer = null;
    public View view;

    public BlurStateHolder(View view) {
        this.view = view;
    }

    public static BlurStateHolder forView(View view) {
        ConcurrentHashMap concurrentHashMap = holders;
        // The unlocked containsKey is the fast path, and the check is repeated under the map lock
        // so two threads cannot both create and put a holder for the same view.
        if (!concurrentHashMap.containsKey(view)) {
            synchronized (concurrentHashMap) {
                if (!concurrentHashMap.containsKey(view)) {
                    BlurStateHolder blurStateHolder = new BlurStateHolder(view);
                    concurrentHashMap.put(view, blurStateHolder);
                    return blurStateHolder;
                }
            }
        }
        return (BlurStateHolder) concurrentHashMap.get(view);
    }

    public final synchronized void addListener(BlurStateListener blurStateListener) {
        if (blurStateListener == null) {
            return;
        }
        // The observer is created lazily and at most once per holder; later calls only add the
        // listener.
        if (this.observer == null) {
            ContentResolver contentResolver = this.view.getContext().getContentResolver();
            this.observer = new BlurStateObserver(this, new Handler(Looper.getMainLooper()));
            contentResolver.registerContentObserver(Settings.System.getUriFor("realtime_blur_state"), false, this.observer);
        }
        // addIfAbsent ignores a listener that is already registered, so each listener is notified
        // once per change.
        this.listeners.addIfAbsent(blurStateListener);
    }
}
