/*
 * Static helpers that give widgets their theme colours and corner radii, drawn from the host's
 * ThemeIconManager singleton when it has a value and otherwise from the context theme's attributes
 * or fixed fallback colours. Most public methods are aliases that lead to a few core methods:
 * getSystemColor for the host primary colour, getSystemCornerRadius and getCornerRadiusCapped for
 * radii in px, getLevelResId for per-level resources, and setSystemColor, which pushes colours
 * into a widget through the ISystemColorRom14 callbacks. The manager reports a missing colour or
 * level as -1, and each core method handles that case explicitly. The only mutable state these
 * methods read is followSystemColor, which is set through setFollowSystemColor.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import com.torviria.widget.search.VSearchViewImpl;

public class VThemeIconUtils {

    /**
     * Receives the system colours of the theme: the Rom14 day and night colour arrays, the
     * Rom13-and-below main value, or the widget's own dynamic / default colours.
     */
    public interface ISystemColorRom14 {
        /**
         * Every callback has an empty default, so a widget overrides only the ones it reacts to;
         * setSystemColor calls exactly one of the day, night, dynamic or default callbacks per
         * invocation.
         */
        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        default void setSystemColorNightModeRom14(int[] colors) {
        }

        default void setSystemColorRom13AndLess(float value) {
        }

        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setViewDefaultColor() {
        }
    }

    public static boolean DYNAMIC_FRAME_GROUP;
    public static int ACCENT_COLOR_GROUP;
    public static int BACKGROUND_COLOR_TYPE;
    public static int BACKGROUND_DAY_COLOR;
    public static boolean DYNAMIC_TEXT_DAY;
    public static int CARD_BACKGROUND_DAY_COLOR;
    public static int COLOR_BACKGROUND;
    public static int COLOR_CURSOR;
    public static int COLOR_DIALOG_DIVIDER_DAY;
    public static int COLOR_DIVIDER;
    public static int COLOR_DIVIDER_DAY;
    public static int COLOR_DIVIDER_NIGHT;
    public static String COLOR_GROUP_ACCENT;
    public static String COLOR_GROUP_NEUTRAL;
    public static int COLOR_GROUP_PRIMARY;
    public static int COLOR_HIGHLIGHT;
    public static int COLOR_HIGHLIGHT_NIGHT;
    public static int COLOR_ICON;
    public static int COLOR_ICON_NIGHT;
    public static int COLOR_KEY_ACCENT_DAY;
    public static int COLOR_KEY_ACCENT_NIGHT;
    public static int COLOR_KEY_BACKGROUND;
    public static int COLOR_KEY_HINT_DAY;
    public static int COLOR_KEY_HINT_NIGHT;
    public static int COLOR_KEY_HINT_TEXT;
    public static int COLOR_KEY_HINT_TEXT_NIGHT;
    public static int COLOR_KEY_PRIMARY_TEXT;
    public static int COLOR_KEY_PRIMARY_TEXT_NIGHT;
    public static int COLOR_KEY_TEXT_DAY;
    public static int COLOR_KEY_TEXT_NIGHT;
    public static int COLOR_LEVEL_DAY;
    public static int COLOR_LEVEL_NIGHT;
    public static int COLOR_PRIMARY;
    public static int COLOR_PRIMARY_NIGHT;
    public static int COLOR_SELECTED;
    public static int COLOR_SELECTED_NIGHT;
    public static String COLOR_SOURCE;
    public static int COLOR_SUBTITLE_DAY;
    public static int COLOR_SUBTITLE_NIGHT;
    public static int COLOR_TEXT;
    public static int COLOR_TITLE_DAY;
    public static int COLOR_TITLE_NIGHT;
    public static int COLOR_TYPE;
    public static String COLOR_TYPE_ACCENT;
    public static String COLOR_TYPE_BACKGROUND;
    public static int COLOR_TYPE_MAIN;
    public static int COLOR_TYPE_PRIMARY;
    public static int COLOR_TYPE_SECONDARY;
    public static boolean DYNAMIC_TICK_NIGHT;
    public static int DAY_BACKGROUND_LEVEL;
    public static int DAY_COLOR;
    public static int DAY_COLOR_INDEX;
    public static int DAY_COLOR_LEVEL;
    public static int DAY_FRAME_LEVEL;
    public static int DAY_LEVEL;
    public static boolean DYNAMIC_ACCENT_DAY;
    public static int FRAME_COLOR_TYPE;
    public static boolean DYNAMIC_HINT_NIGHT;
    public static boolean DYNAMIC_FRAME_NIGHT;
    public static boolean DYNAMIC_HINT_DAY;
    public static int ICON_COLOR_GROUP;
    public static boolean DYNAMIC_ACCENT_NIGHT;
    public static boolean DYNAMIC_TEXT_NIGHT;
    public static int KEY_BACKGROUND;
    public static int KEY_DRAWER_AND_WINDOW;
    public static int KEY_ICON;
    public static int KEY_ICON_NIGHT;
    public static int KEY_TEXT;
    public static int KEY_TEXT_NIGHT;
    public static boolean DYNAMIC_PAGE_BACKGROUND;
    public static int LEVEL_ACCENT_DAY;
    public static int LEVEL_ACCENT_NIGHT;
    public static int LEVEL_BACKGROUND_DAY;
    public static int LEVEL_DAY;
    public static int LEVEL_DAY_CIRCLE;
    public static int LEVEL_DAY_SECONDARY;
    public static int LEVEL_NIGHT;
    public static int LEVEL_NIGHT_SECONDARY;
    public static int LEVEL_NIGHT_VERIFY;
    public static boolean DYNAMIC_CARD_BACKGROUND;
    public static int MY_COLOR_GROUP;
    public static boolean DYNAMIC_TICK_DAY;
    public static int N10;
    public static int N20;
    public static int N40;
    public static int N80;
    public static int N90;
    public static String NEUTRAL;
    public static int NEUTRAL_LEVEL_THUMB;
    public static int NEUTRAL_LEVEL_TRACK;
    public static int NIGHT_BACKGROUND_LEVEL;
    public static int NIGHT_COLOR;
    public static int NIGHT_COLOR_INDEX;
    public static int NIGHT_COLOR_LEVEL;
    public static int NIGHT_FRAME_LEVEL;
    public static int NIGHT_LEVEL;
    public static String PALETTE_NEUTRAL;
    public static String PALETTE_PRIMARY;
    public static String PRIMARY;
    public static int PRIMARY_DAY_COLOR;
    public static int PRIMARY_LEVEL_DAY;
    public static int PRIMARY_LEVEL_NIGHT;
    public static int PRIMARY_NIGHT_COLOR;
    public static int SCHEMES_BG_COLOR_AIOS;
    public static int SCHEMES_BG_COLOR_MAX;
    public static int SCHEMES_BG_COLOR_MEDIUM;
    public static int SCHEMES_THEME_COLOR;
    /**
     * The level codes 1 to 4 held by TEXT_DAY_COLOR, TEXT_NIGHT_COLOR, SECONDARY_TEXT_DAY_COLOR
     * and SECONDARY_TEXT_NIGHT_COLOR pick the theme attribute in getSystemThemeColor(Context,
     * String, int); these fields are not final, so reassigning one changes that mapping for every
     * caller.
     */
    public static int SECONDARY_TEXT_DAY_COLOR = 3;
    public static int SECONDARY_TEXT_NIGHT_COLOR = 4;
    public static int SPAN_COLOR_DAY;
    public static int SPAN_COLOR_GROUP;
    public static int SPAN_COLOR_NIGHT;
    public static int SUBTITLE_COLOR_INDEX;
    public static int SUBTITLE_COLOR_INDEX_NIGHT;
    public static int SYSTEM_COLORS;
    public static int SYSTEM_COLOR_CATEGORY;
    public static String SYSTEM_COLOR_KEY;
    public static int SYSTEM_COLOR_MAIN;
    public static String SYSTEM_COLOR_NAME;
    public static int SYSTEM_COLOR_NEUTRAL;
    public static int SYSTEM_COLOR_PRIMARY;
    public static int SYSTEM_COLOR_TYPE;
    public static int TEXT_COLOR_DAY;
    public static int TEXT_COLOR_GROUP;
    public static int TEXT_COLOR_NIGHT;
    public static int TEXT_DAY_COLOR = 1;
    public static int TEXT_NIGHT_COLOR = 2;
    public static int THEME_COLOR_DAY;
    public static int THEME_COLOR_GROUP;
    public static String THEME_COLOR_KEY;
    public static int THEME_COLOR_NIGHT;
    public static int TITLE_COLOR_INDEX;
    public static int TITLE_COLOR_INDEX_NIGHT;
    public static int TONE_ACCENT;
    public static int TONE_BACKGROUND;
    public static int TONE_COMPAT_NORMAL;
    public static int TONE_CONTENT;
    public static int TONE_N10;
    public static int TONE_N40;
    public static int TONE_NIGHT;
    public static int TONE_NIGHT_SECONDARY;
    public static int TONE_SURFACE;
    public static int TONE_TITLE;
    public static String TYPE_NEUTRAL;
    public static String TYPE_PRIMARY;
    public static int backgroundColorKey;
    public static int backgroundNightColorKey;
    public static int systemColorLevel;
    public static int systemColorType;
    public static int textColorKey;
    public static int textNightColorKey;
    public static String themeColorScheme;
    public static boolean MAIN_COLOR_SUPPORTED;
    public static boolean DYNAMIC_ACCENT_GROUP;
    public static boolean DYNAMIC_NEUTRAL_GROUP;

    /** Whether widgets take the host theme's system colour (on unless a host app turns it off, see setFollowSystemColor). */
    private static boolean followSystemColor = true;

    /**
     * Resolves colorAccent with references followed; a non-zero resourceId means the attribute
     * named a colour resource, which is read through Context.getColor, and otherwise the inline
     * colour in data is used. Unlike getDefaultThemeColor and the similar getters, which return
     * data directly and fall back to a fixed colour, this returns 0 when the context is null or
     * the theme lacks the attribute.
     */
    public static int getThemeAccentColor(Context context) {
        // The system (theme) colour: the theme's accent colour.
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        return 0;
    }

    /**
     * True only when the array reaches index 3 and that slot is not -1: {a, b, c} and {a, b, c,
     * -1} both give false, while the four-copy array built in setSystemColor always gives true,
     * because its primary is never -1.
     */
    public static boolean hasFourthColor(int[] values) {
        return values != null && values.length > 3 && values[3] != -1;
    }

    /**
     * Anything that is not a Context becomes null, but the Context overload ignores its argument,
     * so the answer depends only on ThemeIconManager's system colour mode.
     */
    public static boolean isSystemColorEnabled(Object context) {
        return isSystemColorModeEnabled(context instanceof Context ? (Context) context : null);
    }

    public static boolean isNightModeActive(Context context) {
        return Platform.isNightMode(context);
    }

    /**
     * The manager's system colour mode switch; isSystemColorEnabled,
     * isSystemColorModeEnabled(Context) and isSystemColorEnabled(Object) all end here, whatever
     * argument they take.
     */
    public static boolean isSystemColorModeEnabled() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().isEnableSystemColorMode();
    }

    public static boolean isSystemColorModeEnabled(Context context) {
        return isSystemColorModeEnabled();
    }

    public static boolean isSystemColorArrayValid(int[] values) {
        return isSystemColorListValid(values);
    }

    public static int toNightSystemColor(int color) {
        return color;
    }

    /**
     * Sets the process-wide flag returned by getFollowSystemColor, getDefaultFollowSystemColor,
     * isFollowSystemColor and followsSystemColor; setSystemColor does not read this flag, so
     * callers must pass its value as the followSystem argument themselves.
     */
    public static void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /**
     * Like applySystemColor, applySystemColors, initSystemColor, setSystemColorOS4 and
     * setSystemColorRom14, this only forwards to setSystemColor; the trailing 0 is not read there,
     * so all of these behave alike.
     */
    public static void dispatchSystemColor(Context context, boolean followSystem, Object widget) {
        setSystemColor(context, followSystem, widget, 0);
    }

    public static void applySystemColor(Context context, boolean followSystem, Object widget) {
        setSystemColor(context, followSystem, widget, 0);
    }

    public static void applySystemColors(Context context, boolean followSystem, Object widget) {
        setSystemColor(context, followSystem, widget, 0);
    }

    public static int getConfiguredColor(Context context, String key, int defaultColor) {
        return defaultColor;
    }

    public static int getContextThemeColor(int value, String text, int defaultColor) {
        return defaultColor;
    }

    /**
     * Returns the manager's raw level without clamping, as getCornerStyle, getFilletLevel,
     * getRadiusLevel, getSystemRadiusLevel and getThemeFilletLevel also do; -1 means the host
     * gives no level (see hasSystemFilletLevel), so a caller that indexes an array with it must
     * clamp, as getLevelResId and getSystemCornerRadius do.
     */
    public static int getCornerLevel() {
        return getSystemFilletLevel();
    }

    public static int getCornerRadius(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    public static int getCornerStyle() {
        return getSystemFilletLevel();
    }

    public static int getCustomColor(Context context, String text, int defaultColor) {
        return defaultColor;
    }

    public static boolean getDefaultFollowSystemColor() {
        return followSystemColor;
    }

    /**
     * True whenever the host reports any fillet level, so level 0, the small corner, still counts
     * as true.
     */
    public static boolean getDefaultRoundedCorner() {
        return hasSystemFilletLevel();
    }

    /**
     * Resolves colorAccent and returns its data word as it is, falling back to a fixed colour when
     * the context is null or the attribute is missing; getDynamicColor, getSystemColor(Context,
     * int, int), getSystemThemeColor(Context, int, int), getThemeMainColor, getThemeSystemColor
     * and getSystemAccentColor follow the same steps and ignore their extra arguments.
     */
    public static int getDefaultThemeColor(Context context) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int getDynamicColor(Context context, int value, int value2) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int getFilletLevel() {
        return getSystemFilletLevel();
    }

    public static int getFilletRadius(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    /**
     * Unlike the three-argument overload, this first limits the system level to maxLevel; a
     * negative maxLevel leaves the level uncapped (see getCornerRadiusCapped).
     */
    public static int getFilletRadius(Context context, int value, boolean followSystem, int maxLevel) {
        return getCornerRadiusCapped(context, value, followSystem, maxLevel);
    }

    public static boolean getFollowSystemColor() {
        return followSystemColor;
    }

    public static boolean getFollowSystemFillet() {
        return hasSystemFilletLevel();
    }

    public static int getIconStyle() {
        return 0;
    }

    /**
     * Builds the four ids in level order and indexes them by the system level; any level outside 0
     * to 3, including the host's -1, picks level1ResId. For example, level 2 returns level2ResId,
     * while -1 or 7 returns level1ResId.
     */
    public static int getLevelResId(int level0ResId, int level1ResId, int level2ResId, int level3ResId) {
        int[] ids = {level0ResId, level1ResId, level2ResId, level3ResId};
        int level = getSystemFilletLevel();
        return ids[level >= 0 && level < ids.length ? level : 1];
    }

    public static int getNightColor(int color) {
        return toNightColor(color);
    }

    public static int getNightModeColor(int color) {
        return toNightColor(color);
    }

    public static int getNightSystemColor(int color) {
        return toNightColor(color);
    }

    public static int getRadiusLevel() {
        return getSystemFilletLevel();
    }

    public static int getRom13SystemColor() {
        return getSystemColor();
    }

    public static int getRom13ThemeColor() {
        return getSystemColor();
    }

    /**
     * The host's primary colour, or the same fixed fallback the accent getters use when the
     * manager reports -1; getRom13SystemColor, getSystemPrimaryColor, getSystemThemeColor() and
     * the other no-argument colour getters all return this value.
     */
    public static int getSystemColor() {
        int primary = com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemPrimaryColor();
        return primary != -1 ? primary : 0xFF456FFF;
    }

    public static int getSystemColor(Context context, int value, int value2) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    /** The corner level chosen in the host's theme settings (0 small, 1 standard, 2 and 3 larger). */
    public static int getSystemCornerLevel() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemFilletLevel();
    }

    /**
     * The corner radius in px of a widget: by the system's corner level when it follows the
     * system, else the standard level's radius.
     */
    public static int getSystemCornerRadius(Context context, int value, boolean followSystem) {
        // Radii in dp for levels 0 to 3; getCornerRadiusCapped keeps its own copy of this table,
        // and getFilletRadiusScale encodes the same steps as ratios to 12, so all three must
        // change together.
        float[] radiusDp = {4f, 12f, 17f, 24f};
        // A widget that does not follow the system always gets the standard level 1, which is 12
        // dp.
        int level = followSystem ? getSystemCornerLevel() : 1;
        // Clamps the level into the table: the host's -1 becomes level 0 (4 dp) rather than the
        // standard level, and a level of 5 becomes 3 (24 dp).
        level = Math.max(0, Math.min(level, radiusDp.length - 1));
        return DensityUtils2.dp2px(context, radiusDp[level]);
    }

    /** The corner (fillet) level chosen in the host's theme settings. */
    public static int getSystemFilletLevel() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemFilletLevel();
    }

    /** The system's corner (fillet) level for a widget that follows it; level 0 for one that does not. */
    public static int getSystemFilletLevel(Context context, int value, boolean followSystem) {
        return followSystem ? getSystemFilletLevel() : 0;
    }

    public static int getSystemFilletRadius(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    public static int getSystemFilletResId(int level0ResId, int level1ResId, int level2ResId, int level3ResId) {
        return getLevelResId(level0ResId, level1ResId, level2ResId, level3ResId);
    }

    public static int getSystemPrimaryColor() {
        return getSystemColor();
    }

    public static int getSystemRadiusLevel() {
        return getSystemFilletLevel();
    }

    public static int getSystemSummaryColor() {
        return getSystemColor();
    }

    public static int getSystemThemeColor() {
        return getSystemColor();
    }

    /** A colour of a neutral group's level: without the host's palette, the theme's text, secondary text or background colour. */
    public static int getSystemThemeColor(Context context, String group, int level) {
        // Level 1 or 2 picks textColorPrimary, 3 or 4 picks textColorSecondary, and any other
        // level, 0 included, picks colorBackground; the group string is not read.
        int attr = level == TEXT_DAY_COLOR || level == TEXT_NIGHT_COLOR ? android.R.attr.textColorPrimary
                : level == SECONDARY_TEXT_DAY_COLOR || level == SECONDARY_TEXT_NIGHT_COLOR ? android.R.attr.textColorSecondary
                : android.R.attr.colorBackground;
        android.util.TypedValue color = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attr, color, true)) {
            // A non-zero resourceId means the attribute pointed at a colour resource, which is
            // read through getColor; otherwise data holds the colour inline. The fixed fallback
            // below is returned when the context is null or the attribute is missing.
            return color.resourceId != 0 ? context.getColor(color.resourceId) : color.data;
        }
        return 0xFF808080;
    }

    public static int getSystemThemeColor(Context context, int group, int dayOrNight) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int getThemeColor(String text, int defaultColor) {
        return defaultColor;
    }

    public static int getThemeColor(Context context, String text, int defaultColor) {
        return defaultColor;
    }

    /** A colour of the theme's colour group for day or night: the theme's accent colour. */
    public static int getThemeColor(Context context, int group, int dayOrNight) {
        // Goes to the int-group overload, so the result is the theme's accent data or the fixed
        // fallback; group and dayOrNight are not read.
        return getSystemThemeColor(context, group, dayOrNight);
    }

    public static int getThemeColorByKey(Context context, String key, int defaultColor) {
        return defaultColor;
    }

    public static int getThemeMainColor(Context context) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int getThemeRadius(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    public static int getThemeSystemColor(Context context, int value, int value2) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int getVosCornerRadius(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    /**
     * Like hasNightModeColors, isAlternateColorScheme, isLightColors, isSupportSpecsColor and
     * shouldUseAlternateColor, the answer is Platform's feature flag of the same name; the array
     * is not examined.
     */
    public static boolean hasNightColors(int[] values) {
        return Platform.feature("hasNightColors");
    }

    public static boolean hasNightModeColors(int[] values) {
        return Platform.feature("hasNightModeColors");
    }

    /**
     * Uses the same -1 test as getSystemColor and setSystemColor, so true here means
     * setSystemColor will give a following widget the host's primary colour rather than its own
     * dynamic colours.
     */
    public static boolean hasSystemColor() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemPrimaryColor() != -1;
    }

    public static void init() {
    }

    public static void initSystemColor(Context context, boolean followSystem, Object widget) {
        setSystemColor(context, followSystem, widget, 0);
    }

    public static boolean isAlternateColorScheme(int[] values) {
        return Platform.feature("isAlternateColorScheme");
    }

    public static boolean isFollowSystemColor() {
        return followSystemColor;
    }

    public static boolean isFollowSystemFillet() {
        return hasSystemFilletLevel();
    }

    public static boolean isFollowSystemRadius() {
        return hasSystemFilletLevel();
    }

    public static boolean isLightColors(int[] values) {
        return Platform.feature("isLightColors");
    }

    public static boolean isLightTheme(Context context) {
        return !Platform.isNightMode(context);
    }

    public static boolean isNightMode() {
        return Platform.isNightMode(null);
    }

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isNightModeByDefault() {
        return Platform.isNightMode(null);
    }

    public static boolean isSupportSpecsColor(int[] values) {
        return Platform.feature("isSupportSpecsColor");
    }

    public static boolean isSystemColorEnabled() {
        return isSystemColorModeEnabled();
    }

    /**
     * Needs at least three entries and at least one that is not -1: {-1, -1, -1} and the two-entry
     * {1, 2} give false, while {-1, 5, -1} gives true; isSystemColorArrayValid and
     * isSystemColorValid return the same result.
     */
    public static boolean isSystemColorListValid(int[] values) {
        if (values == null || values.length < 3) {
            return false;
        }
        for (int value : values) {
            if (value != -1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemColorValid(int[] values) {
        return isSystemColorListValid(values);
    }

    public static int getCornerRadiusPx(Context context, int value, boolean followSystem) {
        return getSystemCornerRadius(context, value, followSystem);
    }

    /**
     * A widget that does not follow the system gets the standard 12 dp radius from
     * getSystemCornerRadius.
     */
    public static int getCornerRadiusCapped(Context context, int value, boolean followSystem, int maxLevel) {
        if (!followSystem) {
            return getSystemCornerRadius(context, value, false);
        }
        float[] radiusDp = {4f, 12f, 17f, 24f};
        // The system level is capped by maxLevel, where a negative maxLevel means no cap, and is
        // then clamped to 0..3: system level 3 with maxLevel 2 gives 17 dp, with maxLevel -1 it
        // gives 24 dp, and a host level of -1 gives 4 dp.
        int level = Math.max(0, Math.min(Math.min(getSystemCornerLevel(), maxLevel >= 0 ? maxLevel : radiusDp.length - 1), radiusDp.length - 1));
        return DensityUtils2.dp2px(context, radiusDp[level]);
    }

    /**
     * Scale of the level-1 corner radius for a system fillet level, the level capped at maxLevel:
     * 0 gives 4/12, 2 gives 17/12, 3 gives 24/12 and any other level 1 (the 4, 12, 17 and 24 dp
     * steps of the fillet levels).
     */
    public static float getFilletRadiusScale(int level, int maxLevel) {
        if (level > maxLevel) {
            level = maxLevel;
        }
        // Example: level 3 with maxLevel 2 is lowered to 2 and yields 17/12, about 1.42; a
        // negative level is not raised and yields 1, whereas getSystemCornerRadius maps the host's
        // -1 to the 4 dp level.
        switch (level) {
            case 0:
                return 4f / 12f;
            case 2:
                return 17f / 12f;
            case 3:
                return 24f / 12f;
            default:
                return 1f;
        }
    }

    public static boolean followsSystemColor() {
        return followSystemColor;
    }

    /**
     * The manager's -1 means the host has no fillet level; getDefaultRoundedCorner,
     * getFollowSystemFillet, isFollowSystemFillet and isFollowSystemRadius all return this result.
     */
    public static boolean hasSystemFilletLevel() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemFilletLevel() != -1;
    }

    /**
     * The two flags are not read; the result is the resolved theme accent, as in
     * getSystemAccentColor.
     */
    public static int getAccentTintColor(Context context, boolean flag, boolean flag2) {
        return getSystemAccentColor(context, flag, flag2);
    }

    public static int getSystemAccentColor(Context context, boolean flag, boolean flag2) {
        android.util.TypedValue accent = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }

    public static int[] getSystemColorWheel() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemColorWheelIntArray();
    }

    /**
     * Hands a widget's colour callback the colours to use: its defaults when it does not follow the
     * system colour; the host theme's primary colour (day or night) when the host gives one; else
     * the widget's own dynamic colours for day or night.
     */
    public static void setSystemColor(Context context, boolean followSystem, Object widget, int value) {
        // Objects that do not implement ISystemColorRom14, null included, get no callback, so
        // passing a plain view has no effect.
        if (!(widget instanceof ISystemColorRom14)) {
            return;
        }
        ISystemColorRom14 callback = (ISystemColorRom14) widget;
        if (!followSystem) {
            callback.setViewDefaultColor();
            return;
        }
        // Night is read straight from the configuration's uiMode, not through Platform.isNightMode
        // as isNightMode does; a null context counts as day.
        boolean night = context != null && (context.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        int primary = com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemPrimaryColor();
        // A primary of -1 means the host has no colour, so the widget falls back to its own
        // dynamic colours for day or night.
        if (primary != -1) {
            // The one primary fills all four slots, so callbacks that read index 3 get it too, and
            // hasFourthColor on this array is true.
            int[] colors = {primary, primary, primary, primary};
            if (night) {
                callback.setSystemColorNightModeRom14(colors);
            } else {
                callback.setSystemColorByDayModeRom14(colors);
            }
        } else if (night) {
            callback.setMyDynamicColorNightMode();
        } else {
            callback.setMyDynamicColor();
        }
    }

    public static void setSystemColorOS4(Context context, boolean followSystem, VSearchViewImpl vSearchViewImpl) {
        setSystemColor(context, followSystem, vSearchViewImpl, 0);
    }

    public static void setSystemColorRom14(Context context, boolean followSystem, Object widget) {
        setSystemColor(context, followSystem, widget, 0);
    }

    public static boolean shouldUseAlternateColor(int[] values) {
        return Platform.feature("shouldUseAlternateColor");
    }

    public static int getSystemFillet() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemFillet();
    }

    public static int toNightColor(int color) {
        // without the host's night palette a system colour keeps its value at night
        return color;
    }

    public static int toNightModeColor(int color) {
        return toNightColor(color);
    }

    public static int toTextColor(int color) {
        return color;
    }

    public static int getThemeFilletLevel() {
        return com.vivo.framework.themeicon.ThemeIconManager.getInstance().getSystemFilletLevel();
    }

    public static int getFilletLevelResId(int level0ResId, int level1ResId, int level2ResId, int level3ResId) {
        return getLevelResId(level0ResId, level1ResId, level2ResId, level3ResId);
    }

    public static int getSystemColorOrDefault() {
        return getSystemColor();
    }

    public static int getColorByKey(Context context, String key, int defaultColor) {
        return getConfiguredColor(context, key, defaultColor);
    }
}
