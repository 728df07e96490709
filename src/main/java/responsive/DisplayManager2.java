/*
 * Process-wide singleton that computes a DeviceInfo2 snapshot for an activity and pushes changed
 * snapshots to ResponsiveListeners. A snapshot holds the display-to-real-size proportion, a state
 * code and a device type. The state code comes from multi-window and freeform mode and the
 * window's share of the display. The device type is refined for foldables. initialize reads the
 * feature type, installs the application inflater factory and registers lifecycle callbacks that
 * give each created activity its own ActivityResponsiveFactory. dispatchDeviceInfo caches the last
 * snapshot and skips equal ones, so refreshDeviceInfo only notifies listeners on a change.
 */
package responsive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.fragment.app.Fragment;

import grid.GridSystemFactory;
import hover.listener.ResponseChecker;
import rxui.util.RxuiLog;
import rxui.util.SystemProps;
import rxui.util.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DisplayManager2 {

    /**
     * Serializes the listener notification loops of concurrent dispatches.
     */
    public static final Object lock = new Object();

    public static DisplayManager2 instance;

    /**
     * Last dispatched snapshot; null until the first dispatch, and returned as-is by getDeviceInfo
     * for non-activity contexts.
     */
    public DeviceInfo2 deviceInfo;

    /**
     * The copy-on-write list lets listeners be added or removed while a dispatch iterates over its
     * snapshot.
     */
    public CopyOnWriteArrayList listeners;

    public String featureType = "phone";

    public AppResponsiveFactory responsiveFactory;

    /**
     * Keyed by activity; each ActivityResponsiveFactory is held from onActivityCreated until
     * onActivityDestroyed.
     */
    public HashMap activityFactories = new HashMap<>();

    public boolean androidXAvailable;

    public DisplayManager2() {
        listeners = new CopyOnWriteArrayList();
    }

    /**
     * Created lazily with double-checked locking on the class.
     */
    public static DisplayManager2 getInstance() {
        if (instance == null) {
            synchronized (DisplayManager2.class) {
                if (instance == null) {
                    instance = new DisplayManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Compute Device Info
     *
     * @param activity activity
     * @return DeviceInfo {@link DeviceInfo2}
     */
    public DeviceInfo2 computeDeviceInfo(Activity activity) {
        Display display = getDisplay(activity);
        Point displaySize = new Point();
        display.getSize(displaySize);
        Point realSize = new Point();
        display.getRealSize(realSize);

        int proportion;
        int rotate = display.getRotation();
        switch (rotate) {
            case Surface.ROTATION_0:
                // Example for ROTATION_0: displaySize.y 2300 and realSize.y 2400 give 95.83, plus
                // 0.5 truncates to 96; rotations 90 and 270 use the x axis instead.
                proportion = (int) (displaySize.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                proportion = (int) (displaySize.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                proportion = (int) (displaySize.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                proportion = (int) (displaySize.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            default:
                proportion = 0;
                break;
        }
        boolean computerMode = GridSystemFactory.isCustomDesktopMode(activity);
        // The raw state is stored as responsiveState, normalized via normalizeState, and turned
        // into the multi-window flag for resolveDeviceType.
        int state = calculateResponsiveState(display, activity, computerMode);
        int normalizedState = normalizeState(state);
        Point point = displaySize;
        // The normalized state is passed in the rotation slot, the raw state as responsive state.
        DeviceInfo2 deviceInfo2 =
                new DeviceInfo2(display, proportion, normalizedState, point.x, point.y, state,
                        resolveDeviceType(activity, isMultiState(state)), computerMode);
        return deviceInfo2;
    }

    public void dispatchDeviceInfo(DeviceInfo2 deviceInfo2) {
        // equals compares proportion, the rotation slot, width, height and device type, so a
        // change only in hover state, raw state or computer mode is not dispatched; the first call
        // always dispatches because the cache starts null.
        if (deviceInfo2.equals(deviceInfo)) {
            return;
        }

        deviceInfo = deviceInfo2;
        synchronized (lock) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ResponsiveListener listener = (ResponsiveListener) iterator.next();
                listener.onDeviceInfoChanged(deviceInfo);
            }
        }
    }

    /**
     * refresh application device info
     *
     * @param activity activity
     * @return DeviceInfo {@link DeviceInfo2}
     */
    public DeviceInfo2 refreshDeviceInfo(Activity activity) {
        DeviceInfo2 deviceInfo2 = computeDeviceInfo(activity);
        // Refreshing always dispatches; queryDeviceInfo computes the same snapshot without
        // notifying anyone.
        dispatchDeviceInfo(deviceInfo2);
        return deviceInfo2;
    }

    /**
     * get Device info
     *
     * @return Device Info
     */
    public DeviceInfo2 getDeviceInfo(Context context) {
        // An activity gets a recomputed and dispatched snapshot; any other context gets the cached
        // one, which may be null.
        if (context instanceof Activity) {
            return refreshDeviceInfo((Activity) context);
        }
        return deviceInfo;
    }

    /**
     * Compute device info without dispatching it
     *
     * @param activity activity
     * @return DeviceInfo {@link DeviceInfo2}
     */
    public DeviceInfo2 queryDeviceInfo(Activity activity) {
        return computeDeviceInfo(activity);
    }

    public String getFeatureType() {
        return featureType;
    }

    /**
     * Checks whether the androidx Fragment class can be instantiated
     */
    public void checkAndroidX() {
        try {
            // Success sets androidXAvailable true; any Exception leaves it false.
            Fragment f = Fragment.class.newInstance();
            if (f != null) {
                androidXAvailable = true;
            }
        } catch (Exception e) {
            RxuiLog.debug("DisplayManager", "isAndroidX Exception:" + e);
            androidXAvailable = false;
        }
        RxuiLog.verbose("DisplayManager", "initAndroidX : " + androidXAvailable);
    }

    /**
     * init DisplayManager object
     * @param application Application
     * @param customFactories custom LayoutInflater.Factory2
     */
    public void initialize(Application application, List customFactories) {
        initialize(application, customFactories,null);
    }

    /**
     * init DisplayManager object with a response listener
     * @param application Application
     * @param customFactories custom LayoutInflater.Factory2
     * @param responseChecker response listener
     */
    public void initialize(Application application, List customFactories,
                                 ResponseChecker responseChecker) {
        // The feature type is read before the null check, so it is set even when initialization
        // stops early, and before any device type is resolved.
        initFeatureType();
        if (application == null) {
            RxuiLog.warn("DisplayManager", "init application is null");
            return;
        }
        responsiveFactory =
                new AppResponsiveFactory(application, customFactories, responseChecker);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                // Every created activity gets its own window factory, sharing the same custom
                // factory list and checker.
                ActivityResponsiveFactory activityFactory =
                        new ActivityResponsiveFactory(activity, customFactories, responseChecker);
                activityFactories.put(activity, activityFactory);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityFactories.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }
        });
        checkAndroidX();
    }

    public boolean isAndroidX() {
        return androidXAvailable;
    }

    /**
     * Whether the configuration reports windowing mode 106
     */
    public static boolean isFreeformConfiguration(Configuration configuration) {
        // The reflective field and method are looked up once and cached in static fields; any
        // exception along the way returns false.
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            // Get windowConfiguration obj
            Object windowConfigurationObj = windowConfigurationField.get(configuration);
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = windowConfigurationObj.getClass()
                        .getMethod("getWindowingMode");
            }
            int windowState = (Integer) getWindowingModeMethod.invoke(windowConfigurationObj);
            RxuiLog.debug("DisplayManager",
                    "isWindowInFreeFormByTaskInfo, windowingMode: " + windowState);
            if (windowState == 106) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static Field windowConfigurationField;

    public static Method getWindowingModeMethod;

    /**
     * Returns 1 for a full-screen portrait window or a null activity or display, 16 for
     * full-screen landscape, 256 for a freeform multi-window, and otherwise a split-screen code
     * from the window's share of the long display edge. From API level 35, a freeform
     * configuration goes to resolveWindowMode first.
     */
    public final int calculateResponsiveState(Display display, Activity activity, boolean computerMode) {
        if(activity == null ||display == null){
            RxuiLog.warn("DisplayManager","calculateResponsiveState activity is "+activity +" display is " +display);
            return 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Configuration configuration = activity.getResources().getConfiguration();
            if (isFreeformConfiguration(configuration)) {
                return resolveWindowMode(activity, computerMode);
            }
        }
        if (!activity.isInMultiWindowMode()) {
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                return 1;
            }
           return 16;
        } else if (UiUtils.isFreeformWindow(activity)) {
            return 256;
        }
        Rect rect = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        rect.set(0, 0, point.x, point.y);

        // Example on a 1080x2400 display: a 1080-wide window 1200 high gives 1200/2400*100 = 50
        // and returns 4; a 1200-wide window gives 50 on the width branch and returns 64. Shares of
        // 20 or less, or of 80 and above, fall through to 1.
        int displayLong = Math.max(rect.width(), rect.height());
        int displayShort = Math.min(rect.width(), rect.height());

        int activityWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int activityWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A window as wide as the short display edge is measured by its height; any other width is
        // measured by width, both against the long edge.
        if (activityWindowWidth == displayShort) {
            float displayFraction =
                    (float) activityWindowHeight / (float) displayLong * 100.0F;
            if (displayFraction > 20 && displayFraction <= 40) {
                return 8;
            } else if (displayFraction > 40 && displayFraction <= 55) {
                return 4;
            } else if (displayFraction > 55 && displayFraction < 80) {
                return 2;
            }
        } else {
            float displayFraction =
                    (float) activityWindowWidth / (float) displayLong * 100.0F;
            if (displayFraction > 20 && displayFraction <= 40) {
                return 128;
            } else if (displayFraction > 40 && displayFraction <= 55) {
                return 64;
            } else if (displayFraction > 55 && displayFraction < 80) {
                return 32;
            }
        }
        return 1;
    }

    /**
     * The ratio is long side over short side of the maximum window bounds; 1080x2400 gives 2.22
     * and returns true, while 1916x2160 gives 1.13 and returns false. Any Throwable is logged and
     * yields false.
     */
    public final boolean isFoldableByDisplay(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            Rect windowBounds = windowMetrics.getBounds();
            float ratio;
            float bh = (float) windowBounds.height();
            float bw = (float) windowBounds.width();
            if (bh > bw) {
                ratio = bh / bw;
            } else {
                ratio = bw / bh;
            }

            RxuiLog.verbose("DisplayManager", "isFolderByDisplay windowMetrics.bound=" + windowBounds + " ,ratio=" + ratio);
            return ratio > 1.67F;

        } catch (Throwable throwable) {
            RxuiLog.error("DisplayManager", "isFolderByDisplay error : " + throwable.getMessage());
        }
        return false;
    }

    public final Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Only a tablet feature type with a window wider than it is tall yields 16; every other case
     * yields 256.
     */
    public static int getFreeformWindowMode(Activity activity) {
        int windowMode;
        int activityWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int activityWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (TextUtils.equals("tablet",
                DisplayManager2.getInstance().getFeatureType())) {
            RxuiLog.verbose("DisplayManager",
                    "getFreeformMode, activityWindowHeight : " + activityWindowHeight
                            + ", activityWindowWidth : " + activityWindowWidth);
            if (activityWindowWidth > activityWindowHeight) {
                windowMode = 16;
            } else {
                windowMode = 256;
            }
        } else {
            windowMode = 256;
        }
        return windowMode;
    }

    /**
     * Fallback order is getSystemDeviceType, then getFtDeviceType, then phone when both are empty.
     */
    public final void initFeatureType() {
        featureType = SystemProps.getSystemDeviceType();
        if (TextUtils.isEmpty(this.featureType)) {
            featureType = SystemProps.getFtDeviceType();
        }
        if (TextUtils.isEmpty(this.featureType)) {
            featureType = "phone";
        }
        RxuiLog.verbose("DisplayManager", "init mFeatureType : " + featureType);
    }

    /**
     * True for 2, 4, 8, 32, 64, 128 and 256; false for 1, 16 and any other value.
     */
    public final boolean isMultiState(int state) {
        return state == 256 || state == 128
                || state == 64 || state == 32
                || state == 8
                || state == 4
                || state == 2;
    }

    /**
     * Maps 1, 2, 4, 8 and 15 to 1 and every other value to 2; for example 16, 32 and 256 all
     * become 2.
     */
    public final int normalizeState(int state) {
        if (state == 1 || state == 2
                || state == 4
                || state == 8
                || state == 15) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Computer mode always yields 256; otherwise getFreeformWindowMode decides.
     */
    public static int resolveWindowMode(Activity activity, boolean computerMode) {
        int windowMode =
                computerMode ? 256 : getFreeformWindowMode(activity);
        return windowMode;
    }

    /**
     * Only the foldable feature type is refined. Outside multi-window, a long screen layout keeps
     * foldable, a not-long one gives foldable_unfold, and an undefined flag keeps foldable. In
     * multi-window, isFoldableByDisplay decides. Any other feature type is returned unchanged.
     */
    public final String resolveDeviceType(Activity activity, boolean isMuti) {
        String type = featureType;
        if (TextUtils.equals("foldable", featureType) && activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            if (null != configuration) {
                int longMask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                if (!isMuti) {
                    if (longMask == Configuration.SCREENLAYOUT_LONG_YES) {
                        type = "foldable";
                    } else if (longMask == Configuration.SCREENLAYOUT_LONG_NO) {
                        type = "foldable_unfold";
                    } else {
                        RxuiLog.verbose("DisplayManager", "getDeviceType other");
                    }
                } else {
                    if (!isFoldableByDisplay(activity)) {
                        type = "foldable_unfold";
                    } else {
                        type = "foldable";
                    }
                }
                RxuiLog.verbose("DisplayManager",
                        "getDeviceType type : " + type + " , isMult : " + isMuti + " , longMask : "
                                + longMask);
            }
        }
        return type;
    }
}
