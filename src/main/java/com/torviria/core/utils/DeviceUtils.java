/*
 * Static helpers that answer screen-size and device-form questions and keep no state of their own.
 * Pixel sizes come straight from the context's display metrics. Most boolean checks hand off to
 * Platform, either by looking up a named feature flag or by asking its foldable, pad, VOS and
 * version queries. Several methods are aliases that give the same answer as another method.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class DeviceUtils {

    /**
     * Gives the same value as getScreenHeight: the display metrics' heightPixels. A null context
     * throws here.
     */
    public static int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A null view is skipped and values stays unchanged. Otherwise values needs at least two
     * entries, which receive x and y.
     */
    public static void getLocationOnScreen(View view, int[] values) {
        if (view != null) {
            view.getLocationOnScreen(values);
        }
    }

    public static Object getResponsiveState(Context context) {
        // Passes the call to grid.DeviceUtils and returns its result untyped as Object.
        return grid.DeviceUtils.getResponsiveState(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The width of the display area the context draws in, in px. */
    public static int getWindowWidth(Context context) {
        // Unlike getScreenWidth, a null context gives 0 instead of throwing.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        // A null context falls back to Platform.metrics(null).widthPixels. Otherwise the result
        // equals getScreenWidth.
        return context == null ? Platform.metrics(null).widthPixels : getScreenWidth(context);
    }

    public static boolean isBlueStyle() {
        return Platform.feature("isBlueStyle");
    }

    public static boolean isCompactDevice() {
        // The cut is strict: a 320 dp width returns true and a 360 dp width returns false.
        return Platform.screenWidthDp(null) < 360;
    }

    public static boolean isCompatStyleIgnored() {
        return Platform.feature("isCompatStyleIgnored");
    }

    public static boolean isDesktopMode(Context context) {
        return Platform.isDesktop(context);
    }

    public static boolean isDeviceTypeCheckEnabled() {
        return Platform.feature("isDeviceTypeCheckEnabled");
    }

    /**
     * The answer comes only from the feature flag and is the same whatever context is passed.
     */
    public static boolean isEffectRestricted(Context context) {
        return Platform.feature("isEffectRestricted");
    }

    public static boolean isFlipDevice() {
        // Uses app.diag.ScreenUtils' form type rather than Platform, so it can disagree with the
        // foldable checks.
        return app.diag.ScreenUtils.getDeviceFormType() == app.diag.ScreenUtils.FLIP;
    }

    public static boolean isFlipFold(Context context) {
        return Platform.isFoldable();
    }

    public static boolean isFoldDevice() {
        return Platform.isFoldable();
    }

    public static boolean isFoldScreen() {
        return Platform.isFoldable();
    }

    public static boolean isFoldScreen(Context context) {
        return Platform.isFoldable();
    }

    public static boolean isFoldState() {
        // True only for a foldable device for which Platform.isPad(null) is false.
        return Platform.isFoldable() && !Platform.isPad(null);
    }

    public static boolean isFoldUnfolded(Context context) {
        // Differs from isFoldState in two ways: the pad check must be true, and it receives the
        // caller's context.
        return Platform.isFoldable() && Platform.isPad(context);
    }

    public static boolean isFoldable() {
        return Platform.isFoldable();
    }

    public static boolean isFoldable(Context context) {
        return Platform.isFoldable();
    }

    public static boolean isFoldableBigScreen(float value) {
        // Pure threshold with no Platform lookup. 600f returns true and 599.9f returns false.
        return value >= 600f;
    }

    public static boolean isFoldableDevice() {
        return Platform.isFoldable();
    }

    public static boolean isGestureBarFallbackNeeded() {
        return Platform.feature("isGestureBarFallbackNeeded");
    }

    public static boolean isGridSystemOs() {
        return Platform.feature("isGridSystemOs");
    }

    public static boolean isHoverSupported() {
        return Platform.feature("isHoverSupported");
    }

    public static boolean isLatestOs() {
        // Version 14.5 returns false and 15.0 returns true. isRomAtLeast(15f) gives the same
        // answer.
        return Platform.romVersion() >= 15f;
    }

    public static boolean isLiteVersion() {
        return Platform.feature("isLiteVersion");
    }

    public static boolean isOs6() {
        // Reads Platform.osVersion(), a different version source from the romVersion-based checks.
        return Platform.osVersion() >= 6f;
    }

    public static boolean isPad() {
        return Platform.isPad(null);
    }

    public static boolean isPadDevice() {
        return Platform.isPad(null);
    }

    public static boolean isPhone() {
        // True only when the device is neither a pad nor foldable.
        return !Platform.isPad(null) && !Platform.isFoldable();
    }

    public static boolean isRamLess() {
        return Platform.feature("isRamLess");
    }

    public static boolean isResMapDisabled() {
        return Platform.feature("isResMapDisabled");
    }

    public static boolean isResMapEnabled() {
        return Platform.feature("isResMapEnabled");
    }

    public static boolean isRom16() {
        return Platform.romVersion() >= 16f;
    }

    public static boolean isRom17OrAbove() {
        return Platform.romVersion() >= 17f;
    }

    public static boolean isSpecialDevice() {
        return Platform.feature("isSpecialDevice");
    }

    public static boolean isSupportedDevice() {
        return Platform.feature("isSupportedDevice");
    }

    public static boolean isSymbolSizeSupported() {
        return Platform.feature("isSymbolSizeSupported");
    }

    public static boolean isVos() {
        return Platform.isVos();
    }

    public static boolean isVos(float value) {
        return Platform.isVos();
    }

    public static boolean isVosSystem() {
        return isVos();
    }

    public static boolean isRomAtLeast(float minRomVersion) {
        // The general form of the fixed-version checks. For example, isRomAtLeast(16f) equals
        // isRom16().
        return Platform.romVersion() >= minRomVersion;
    }

    public static boolean hasFoldingScreen() {
        return isFoldable();
    }

    public static boolean isFlipPhone() {
        return isFlipDevice();
    }

    public static boolean shouldSkipSplit(Context context) {
        return Platform.feature("shouldSkipSplit");
    }

    public static boolean isTablet() {
        return Platform.isPad(null);
    }

    public static boolean hasRomVersion() {
        // The comparison is strict, so a version of exactly 0 counts as having none.
        return Platform.romVersion() > 0f;
    }
}
