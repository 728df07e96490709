/*
 * Builds a ResponsiveState from an activity or a plain context. fill sets the configuration,
 * device type, window size, grid layout, break points and navigation mode in one place. The
 * activity path adds the window, its display and the multi-window status, while the context path
 * adds only the default display. The remaining methods are standalone checks on configuration
 * values, scene flags and layout types.
 */
package grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

import grid3.BreakPoint;

/**
 * Reads the responsive state of a window from its activity or context.
 */
public final class DeviceUtils {
    /**
     * Smallest screen width, in dp, from which the device counts as a pad.
     */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    private DeviceUtils() {
    }

    /**
     * The state of the activity's window: split screen when the activity is in multi-window mode.
     */
    public static ResponsiveState getStateForActivity(Activity activity) {
        ResponsiveState state = new ResponsiveState();
        fill(state, activity, activity.getResources().getConfiguration());
        state.window = activity.getWindow();
        state.display = activity.getWindowManager().getDefaultDisplay();
        // Status is 2 in multi-window mode and 1 otherwise; the context path never sets it.
        state.setWindowStatus(activity.isInMultiWindowMode() ? 2 : 1);
        return state;
    }

    /**
     * The state of a context that has no activity: a full-screen window on the default display.
     */
    public static ResponsiveState getStateForContext(Context context) {
        // An Activity passed as a context takes the activity path, so it also gets its window and
        // status.
        if (context instanceof Activity) {
            return getStateForActivity((Activity) context);
        }
        ResponsiveState state = new ResponsiveState();
        fill(state, context, context.getResources().getConfiguration());
        state.display = getDisplayFor(context);
        return state;
    }

    public static ResponsiveState getResponsiveState(Context context) {
        // A null context gives null rather than an exception.
        return context == null ? null : getStateForContext(context);
    }

    public static Display getDisplayFor(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }

    /**
     * "tablet" on a pad, "default" otherwise.
     */
    public static String getProductType() {
        Configuration configuration = android.content.res.Resources.getSystem().getConfiguration();
        // Reads the system configuration, not a context's, so the answer does not depend on any
        // window's size.
        return configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP ? "tablet" : "default";
    }

    /**
     * Layout mode of a configuration: 2 in landscape, 1 otherwise.
     */
    public static int getMode(Configuration configuration) {
        // A null configuration counts as not landscape and gives 1.
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /**
     * True when the context's window is not full screen.
     */
    public static boolean isRestricted(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /**
     * The size limit of a layout type: 2 for the phone classes (1 and 2), the type itself above.
     */
    public static int getSizeLimit(int windowType) {
        // Types 1 and 2 give 2, and type 3 gives 3.
        return windowType <= 2 ? 2 : windowType;
    }

    /**
     * Split-screen and freeform windows show the small title.
     */
    public static boolean isSmallTitleScene(int sceneFlags) {
        return sceneFlags == 2 || sceneFlags == 256;
    }

    private static void fill(ResponsiveState state, Context context, Configuration configuration) {
        state.context = context;
        state.setConfiguration(configuration);
        state.setDeviceType(configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP ? 2 : 1);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts the configuration's dp size to px. For example, 360 dp at density 3.0 is 1080
        // px.
        state.windowWidth = Math.round(configuration.screenWidthDp * metrics.density);
        state.windowHeight = Math.round(configuration.screenHeightDp * metrics.density);
        // state is passed in as it stands, so the configuration, device type and window size set
        // above are already on it here.
        GridLayoutInfo layoutInfo = GridSystemFactory.getInstance()
                .createLayoutInfo(state, context, state.windowWidth, state.windowHeight, false);
        state.layoutInfo = layoutInfo;
        state.setLayoutType(layoutInfo.getLayout());
        state.heightLevel = layoutInfo.getHeightLayout();
        // Built from state.layoutType, so this line must follow setLayoutType.
        state.breakPoint = new BreakPoint(state.layoutType);
        // Uses the longer side of the display metrics. For example, 2400 px at density 3.0 is 800
        // dp, which gives break point 4.
        int deviceWidthDp = Math.round(Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        state.deviceBreakPoint = new BreakPoint(deviceWidthDp < PAD_SMALLEST_WIDTH_DP ? 2 : deviceWidthDp < 920 ? 4 : 8);
        // Reads 0 when the setting is missing, and navGesture is 1 only when navigation_mode is 2.
        state.navMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        state.navGesture = state.navMode == 2 ? 1 : 0;
    }
}
