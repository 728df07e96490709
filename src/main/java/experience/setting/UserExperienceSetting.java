/*
 * Keeps a cached boolean for a system setting, true only when it reads 1, as a singleton built the
 * first time getInstance loads the holder. The value is read once in the constructor. After
 * registerObserver, each change notification reads it again into a volatile field that
 * isPlanEnabled returns.
 */
package experience.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

public final class UserExperienceSetting {

    public static final String TAG = RuleUtil.genTag(UserExperienceSetting.class);

    public final Context mContext;
    public final SettingObserver mObserver;
    public final ContentResolver mResolver;
    /**
     * Volatile because the observer writes it on the notifying thread while callers read it on
     * others.
     */
    public volatile boolean mEnabled;
    public boolean mRegistered;

    public UserExperienceSetting() {
        mContext = TrackerConfigImpl.getInstance().getContext();
        mObserver = new SettingObserver(null);
        mResolver = mContext.getContentResolver();
        mEnabled = readSettingValue();
    }

    public static UserExperienceSetting getInstance() {
        return SettingHolder.getInstance();
    }

    public boolean isPlanEnabled() {
        return mEnabled;
    }

    public final boolean readSettingValue() {
        // A missing setting counts as 0, so the plan reads as disabled.
        return Settings.System.getInt(mContext.getContentResolver(), "user_experience_improve_plan", 0) == 1;
    }

    /**
     * Synchronized with the flag so repeated or concurrent calls register the observer once.
     */
    public synchronized void registerObserver() {
        if (mRegistered) {
            return;
        }
        Uri uri = Settings.System.getUriFor("user_experience_improve_plan");
        mContext.getContentResolver().registerContentObserver(uri, false, mObserver);
        mRegistered = true;
    }

    public synchronized void unregisterObserver() {
        if (mRegistered) {
            mResolver.unregisterContentObserver(mObserver);
            mRegistered = false;
        }
    }

    public class SettingObserver extends ContentObserver {
        public SettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Reads the setting again rather than trusting selfChange, so the cache matches the
            // current stored value.
            mEnabled = readSettingValue();
            LogUtil.i(TAG, "onChange:" + mEnabled);
        }
    }

    public abstract static class SettingHolder {
        /**
         * Built when the holder class first loads, which happens on the first getInstance.
         */
        public static final UserExperienceSetting INSTANCE = new UserExperienceSetting();

        public static UserExperienceSetting getInstance() {
            return INSTANCE;
        }
    }
}
