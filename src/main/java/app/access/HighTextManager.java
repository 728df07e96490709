/*
 * Caches whether high text contrast is on, using the value from PrefsReader.isAccessHighTextOpen.
 * The first checkAccessOpen call with a usable Context stores the application context, reads the
 * value and registers a ContentObserver on the secure setting high_text_contrast_enabled. Later
 * calls return the cached flag, which the observer rewrites on each change.
 */
package app.access;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.PrefsReader;

public final class HighTextManager {
    public Context context;
    public ContentObserver observer;
    public boolean accessOpen;
    public boolean initialized = false;
    public static volatile HighTextManager sInstance;

    /**
     * This is double-checked lazy creation, and the volatile field keeps other threads from seeing
     * a partly built instance.
     */
    public static HighTextManager getInstance() {
        if (sInstance == null) {
            synchronized (HighTextManager.class) {
                if (sInstance == null) {
                    sInstance = new HighTextManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null Context, or a null application context, returns false without setting initialized, so
     * a later valid call still does the setup. The first real call must come from a thread with a
     * Looper, because new Handler() binds to the calling thread's looper and the observer's
     * callbacks run there.
     */
    public boolean checkAccessOpen(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            if (!this.initialized) {
                this.initialized = true;
                this.context = context.getApplicationContext();
                this.accessOpen = PrefsReader.isAccessHighTextOpen(this.context);
                LogUtils.debug("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + this.accessOpen);
                // Keeps the cached value in sync with later changes of the system setting
                this.observer = new ContentObserver(new Handler()) {
                    @Override // android.database.ContentObserver
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        boolean isAccessHighTextOpen = PrefsReader.isAccessHighTextOpen(HighTextManager.this.context);
                        LogUtils.debug("VAccessHighTextManager", "isAccessOpen:" + isAccessHighTextOpen);
                        if (HighTextManager.this.accessOpen != isAccessHighTextOpen) {
                            HighTextManager.this.accessOpen = isAccessHighTextOpen;
                        }
                    }
                };
                this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, this.observer);
            }
            return this.accessOpen;
        }
        LogUtils.debug("VAccessHighTextManager", "context is null");
        return false;
    }
}
