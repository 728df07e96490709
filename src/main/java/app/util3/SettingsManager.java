/*
 * Tracks the app's accent colour from the system theme and passes changes on to registered
 * ThreeIntCallback listeners. One lazily built instance registers two sources at construction: a
 * fillet listener with ThemeIconManager and a ROM colour callback. It also receives
 * onSystemColorChanged as a SystemColorListener. System colour and fillet events are reposted to
 * the main handler before anything runs, and ROM callbacks write systemColor and
 * followsSystemColor before notifying listeners with a mode. resolvePrimaryColor recomputes the
 * colour on demand from device type, colour mode, night mode and ROM version, and the many getters
 * forward to it or to the mode query.
 */
package app.util3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.NightModeUtils;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;

public class SettingsManager extends SystemColorListener {
    /**
     * Reflective handles looked up on first use and cached for all later calls. Each stays null
     * while its lookup keeps failing.
     */
    public static Method isEnableSystemColorModeMethod;
    public static Method getColorWheelMethod;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile SettingsManager instance;
    /**
     * Raw list of ThreeIntCallback entries. registerListener keeps it free of duplicates, and
     * access is not synchronized.
     */
    public List listeners = new ArrayList();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public List filletListeners = new ArrayList();
    /**
     * -1 means no colour has been resolved yet. resolvePrimaryColor replaces a final -1 with the
     * default theme colour unless followsSystemColor is set.
     */
    public int systemColor = -1;
    /**
     * Written only by refreshSystemColor, from wheel entry 1.
     */
    public int secondaryColor = -1;
    /**
     * Set when wheel entry 1 is -1. It lets a -1 systemColor stand instead of falling back to the
     * theme colour.
     */
    public boolean followsSystemColor = false;
    /**
     * Fillet changes are reposted to the main handler before notifyFilletChanged runs.
     */
    public SystemFilletListener filletListener = new SystemFilletListener() {
        @Override
        public void onSystemFilletChanged(final int fillet, final int extra) {
            if (SettingsManager.this.mainHandler != null) {
                SettingsManager.this.mainHandler.post(() -> onFilletChangedOnMain(fillet, extra));
            }
        }

        public final void onFilletChangedOnMain(int fillet, int extra) {
            SettingsManager.this.notifyFilletChanged(fillet, extra);
        }
    };

    /**
     * Field initializers run before this body, so listeners, mainHandler and filletListener exist
     * before either registration can deliver a callback.
     */
    public SettingsManager() {
        ThemeIconManager.getInstance().registerSystemFilletChangeListener(this.filletListener);
        registerRomColorCallback();
    }

    /**
     * Refreshes systemColor from the wheel first, then hands each listener the raw mode, colour
     * and extra from the event. Null entries are skipped, and an exception from one listener is
     * printed while the rest still run.
     */
    public final void dispatchSystemColorChanged(int mode, int color, int extra) {
        refreshSystemColor(RemoteControlApplication.getInstance().getApplicationContext());
        LogUtil2.logDebug("Os4ThemeIconManager", "dispatchOnSystemColorChanged :" + mode + " ; " + color + " ; " + extra + " ; " + this.listeners.size());
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ThreeIntCallback threeIntCallback = (ThreeIntCallback) it.next();
            if (threeIntCallback != null) {
                try {
                    threeIntCallback.onResult(mode, color, extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike dispatchSystemColorChanged, this passes the current systemColor with extra 0 instead
     * of values from an event.
     */
    public final void dispatchSystemColorMode(int mode) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ThreeIntCallback threeIntCallback = (ThreeIntCallback) it.next();
            if (threeIntCallback != null) {
                try {
                    threeIntCallback.onResult(mode, this.systemColor, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The unsynchronized read keeps later calls cheap. The second check inside the lock stops two
     * threads from each building an instance, which would register the system listeners twice.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure, including a missing method, is logged and yields an empty array, which
     * refreshSystemColor treats as having no wheel.
     */
    public static int[] getSystemColorWheel() {
        try {
            if (getColorWheelMethod == null) {
                Class<?> cls = ThemeIconManager.getInstance().getClass();
                getColorWheelMethod = cls.getMethod("getSystemColorWheelIntArray");
            }
            return (int[]) getColorWheelMethod.invoke(ThemeIconManager.getInstance());
        } catch (Exception e) {
            LogUtil2.logError("Os4ThemeIconManager", "getCurrentSystemColor error: " + e.getMessage());
            return new int[0];
        }
    }

    public int getSystemColorMode2() {
        return ThemeIconManager.getInstance().getSystemColorMode();
    }

    /**
     * Any reflective failure counts as disabled, and refreshSystemColor then leaves both colours
     * unchanged.
     */
    public boolean isSystemColorModeEnabled() {
        try {
            if (isEnableSystemColorModeMethod == null) {
                Class<?> cls = ThemeIconManager.getInstance().getClass();
                isEnableSystemColorModeMethod = cls.getMethod("isEnableSystemColorMode");
            }
            return ((Boolean) isEnableSystemColorModeMethod.invoke(ThemeIconManager.getInstance())).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("Os4ThemeIconManager", "isEnableSystemColorMode error: " + e.getMessage());
            return false;
        }
    }

    /**
     * When isPad holds, the colour is the dynamic night or day accent with colour mode on,
     * otherwise the theme accent. Other devices with colour mode on read the wheel on ROM 14 and
     * later, night from entry 1 and day from entry 2; older ROMs use the system primary colour.
     * With colour mode off, they take the theme accent.
     */
    public int resolvePrimaryColor() {
        Context applicationContext = RemoteControlApplication.getInstance().getApplicationContext();
        if (com.torviria.core.utils.CanvasUtils.isPad()) {
            if (VThemeIconUtils.isSystemColorModeEnabled(applicationContext)) {
                if (NightModeUtils.isNightMode(applicationContext)) {
                    this.systemColor = VThemeIconUtils.getSystemAccentColor(applicationContext, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
                } else {
                    this.systemColor = VThemeIconUtils.getSystemAccentColor(applicationContext, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
                }
            } else {
                this.systemColor = VThemeIconUtils.getThemeAccentColor(applicationContext);
            }
            this.followsSystemColor = false;
        } else if (VThemeIconUtils.isSystemColorModeEnabled(applicationContext)) {
            if (com.torviria.core.utils.AiosUtils.getDeviceRomVersion(applicationContext) >= 14.0f) {
                int[] colorWheel = ThemeIconManager.getInstance().getSystemColorWheelIntArray();
                // An invalid wheel leaves systemColor and followsSystemColor as the previous call
                // left them.
                if (VThemeIconUtils.isSystemColorArrayValid(colorWheel)) {
                    if (NightModeUtils.isNightMode(applicationContext)) {
                        this.systemColor = colorWheel[1];
                    } else {
                        this.systemColor = colorWheel[2];
                    }
                    if (colorWheel[1] == -1) {
                        this.followsSystemColor = true;
                    }
                }
            } else {
                this.systemColor = ThemeIconManager.getInstance().getSystemPrimaryColor();
                this.followsSystemColor = false;
            }
        } else {
            this.systemColor = VThemeIconUtils.getThemeAccentColor(applicationContext);
            this.followsSystemColor = false;
        }
        // Example: the theme accent lookup gives -1 with the flag false, so the colour becomes
        // VersionUtils.getThemeColor(). With the flag true, the -1 is returned as is.
        if (this.systemColor == -1 && !this.followsSystemColor) {
            this.systemColor = VersionUtils.getThemeColor();
        }
        return this.systemColor;
    }

    /**
     * With colour mode on and a wheel, the primary colour comes from entry 2 and the secondary
     * from entry 1. An empty wheel takes only the primary from ThemeIconManager, and with colour
     * mode off nothing changes.
     */
    public void refreshSystemColor(Context context) {
        if (isSystemColorModeEnabled()) {
            int[] colorWheel = getSystemColorWheel();
            if (colorWheel.length != 0) {
                this.systemColor = colorWheel[2];
                this.secondaryColor = colorWheel[1];
                return;
            }
            this.systemColor = ThemeIconManager.getInstance().getSystemPrimaryColor();
        }
    }

    @Override
    public void onSystemColorChanged(final int mode, final int color, final int extra) {
        LogUtil2.logDebug("Os4ThemeIconManager", "onSystemColorChanged :" + mode + " ; " + color + " ; " + extra);
        // Posting to the main handler means the colour refresh and every listener call happen on
        // the main thread.
        if (this.mainHandler != null) {
            this.mainHandler.post(() -> onColorChangedOnMain(mode, color, extra));
        }
    }

    public boolean isFollowingSystemColor() {
        return this.followsSystemColor;
    }

    public final void onColorChangedOnMain(int mode, int color, int extra) {
        dispatchSystemColorChanged(mode, color, extra);
    }

    public final void notifyFilletChanged(int fillet, int extra) {
        Iterator it = this.filletListeners.iterator();
        while (it.hasNext()) {
            it.next();
        }
    }

    /**
     * A callback already in the list is not added again, so a single unregister removes it
     * completely.
     */
    public void registerListener(ThreeIntCallback threeIntCallback) {
        LogUtil2.logDebug("Os4ThemeIconManager", "registerSystemColorChangeListener--->");
        List list = this.listeners;
        if (list != null && !list.contains(threeIntCallback)) {
            this.listeners.add(threeIntCallback);
        }
    }

    public void registerRomColorCallback() {
        // Each branch writes systemColor, and followsSystemColor where it applies, before
        // notifying, so listeners that read the colour see the new value. Mode 1 goes out for
        // every system-driven colour, and mode 0 only for the default theme colour.
        VThemeIconUtils.dispatchSystemColor(RemoteControlApplication.getInstance().getApplicationContext(), true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                SettingsManager.this.followsSystemColor = false;
                SettingsManager.this.systemColor = VThemeIconUtils.getSystemAccentColor(RemoteControlApplication.getInstance().getApplicationContext(), VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
                SettingsManager.this.dispatchSystemColorMode(1);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                SettingsManager.this.followsSystemColor = false;
                SettingsManager.this.systemColor = VThemeIconUtils.getSystemAccentColor(RemoteControlApplication.getInstance().getApplicationContext(), VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
                SettingsManager.this.dispatchSystemColorMode(1);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorWheel) {
                // Uses the same wheel indices as resolvePrimaryColor: day reads entry 2, night
                // reads entry 1, and -1 in entry 1 sets followsSystemColor.
                if (colorWheel[1] == -1) {
                    SettingsManager.this.followsSystemColor = true;
                }
                SettingsManager.this.systemColor = colorWheel[2];
                SettingsManager.this.dispatchSystemColorMode(1);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorWheel) {
                if (colorWheel[1] == -1) {
                    SettingsManager.this.followsSystemColor = true;
                }
                SettingsManager.this.systemColor = colorWheel[1];
                SettingsManager.this.dispatchSystemColorMode(1);
            }

            @Override
            public void setSystemColorRom13AndLess(float romVersion) {
                SettingsManager.this.followsSystemColor = false;
                SettingsManager.this.systemColor = ThemeIconManager.getInstance().getSystemPrimaryColor();
                SettingsManager.this.dispatchSystemColorMode(1);
            }

            @Override
            public void setViewDefaultColor() {
                SettingsManager.this.followsSystemColor = false;
                SettingsManager.this.systemColor = VThemeIconUtils.getThemeAccentColor(RemoteControlApplication.getInstance().getApplicationContext());
                SettingsManager.this.dispatchSystemColorMode(0);
            }
        });
    }

    /**
     * Removes one equal entry. A callback that was never registered leaves the list as it is.
     */
    public void unregisterListener(ThreeIntCallback threeIntCallback) {
        LogUtil2.logDebug("Os4ThemeIconManager", "unregisterSystemColorChangeListener--->");
        List list = this.listeners;
        if (list != null) {
            list.remove(threeIntCallback);
        }
    }

    // The same calls under the names other screens use.

    public void addListener(ThreeIntCallback callback) {
        registerListener(callback);
    }

    public void addPrimaryColorListener(ThreeIntCallback callback) {
        registerListener(callback);
    }

    public void addThemeChangeListener(ThreeIntCallback callback) {
        registerListener(callback);
    }

    public void registerColorCallback(ThreeIntCallback callback) {
        registerListener(callback);
    }

    public void registerThemeColorListener(ThreeIntCallback callback) {
        registerListener(callback);
    }

    public void removeListener(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    public void removePrimaryColorListener(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    public void removeThemeChangeListener(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    public void unregisterColorCallback(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    public void unregisterThemeColorListener(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    public void removeDisplayChangeListener(ThreeIntCallback callback) {
        unregisterListener(callback);
    }

    /** The colour the app's accents take: the system's chosen colour or the default theme colour. */

    public int getThemeColor() {
        // Each colour getter recomputes through resolvePrimaryColor, so calling any of them also
        // overwrites systemColor and followsSystemColor.
        return resolvePrimaryColor();
    }

    public int getPrimaryColor() {
        return resolvePrimaryColor();
    }

    public int getSystemColor() {
        return resolvePrimaryColor();
    }

    public int getSavedColor() {
        return resolvePrimaryColor();
    }

    public int getPresetColor() {
        return resolvePrimaryColor();
    }

    public int getDeviceColor() {
        return resolvePrimaryColor();
    }

    /** The system colour mode: 0 keeps the app's own colours. */

    public int getColorMode() {
        // Reads the mode from ThemeIconManager directly, without the reflective fallback, so a
        // failure there is not caught here.
        return getSystemColorMode2();
    }

    public int getThemeMode() {
        return getSystemColorMode2();
    }

    public int getMode() {
        return getSystemColorMode2();
    }

    public int getColorType() {
        return getSystemColorMode2();
    }

    public int getThemeType() {
        return getSystemColorMode2();
    }

    public int getColorSource() {
        return getSystemColorMode2();
    }

    /**
     * Returns the reflective enabled flag rather than a mode value.
     */
    public boolean isThemeColorEnabled() {
        return isSystemColorModeEnabled();
    }

    public int getPresetMode() {
        return getSystemColorMode2();
    }

    public int getDeviceStyle() {
        return getSystemColorMode2();
    }

    public int getCustomPresetType() {
        // Returns the resolved colour, the same as the colour getters.
        return resolvePrimaryColor();
    }
}
