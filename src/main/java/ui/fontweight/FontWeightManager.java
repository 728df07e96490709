/*
 * Lazily creates one shared manager that, on pads only, reads the secure font_weight_adjustment
 * setting once and then keeps boldEnabled current through a content observer running on the main
 * looper. queryBoldFontWeight treats any nonzero value as bold, so 0 means off and 1 means on, and
 * it returns false if the read throws.
 */
package ui.fontweight;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;

public class FontWeightManager {
    public boolean initialized = false;
    public boolean boldEnabled;
    public Context appContext;
    public ContentObserver contentObserver;
    public volatile static FontWeightManager instance = null;

    /**
     * Double-checked locking: the volatile instance field makes the object built inside the lock
     * visible to threads that skip the lock.
     */
    public static FontWeightManager getInstance() {
        if (instance == null) {
            synchronized (FontWeightManager.class) {
                if (instance == null) {
                    instance = new FontWeightManager();
                }
            }
        }
        return instance;
    }

    public static boolean queryBoldFontWeight(Context context) {
        int fontWeightAdjustment = 0;
        try {
            fontWeightAdjustment = Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0);
        } catch (Exception e) {
            LogUtils.logE("VFontWeightManger", "isBoldFontWeightOpen error" + e.getMessage());
            return false;
        }
        return fontWeightAdjustment != 0;
    }

    /**
     * Returns false on non-pad devices and for a null context. After the first successful call it
     * returns the cached flag without reading the setting again or registering a second observer.
     */
    public boolean initBoldFontWeight(Context context) {
        if (!CanvasUtils.isPad()) {
            return false;
        } else if (initialized) {
            return boldEnabled;
        } else if (context != null && context.getApplicationContext() != null) {
            if (!initialized) {
                // Set before the observer is registered, so a repeat call takes the cached branch.
                // The application context is stored because the observer callback reads the
                // setting through it later.
                initialized = true;
                FontWeightManager.this.appContext = context.getApplicationContext();
                FontWeightManager.this.boldEnabled = FontWeightManager.queryBoldFontWeight(appContext);
                LogUtils.logD("VFontWeightManger", "isBoldFontWeightOpen init:" + boldEnabled);
                contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        boolean boldFontWeight = FontWeightManager.queryBoldFontWeight(appContext);
                        LogUtils.logD("VFontWeightManger", "isBoldFontWeightOpen:" + boldFontWeight);
                        // Only the field is updated and nothing else is notified, so callers see
                        // the change on their next initBoldFontWeight call.
                        if (boldEnabled != boldFontWeight) {
                            boldEnabled = boldFontWeight;
                        }
                    }
                };
                appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, contentObserver);
            }
            return boldEnabled;
        } else {
            LogUtils.logD("VFontWeightManger", "context is null");
            return false;
        }
    }
}
