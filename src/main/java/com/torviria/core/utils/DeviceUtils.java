package com.torviria.core.utils;

import android.content.Context;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

public class DeviceUtils {

    public static int getAppScreenHeight(Context context) {
        return 0;
    }

    public static void getLocationOnScreen(View view, int[] values) {
        if (view != null) {
            view.getLocationOnScreen(values);
        }
    }

    public static Object getResponsiveState(Context context) {
        return null;
    }

    public static int getScreenHeight(Context context) {
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return 0;
    }

    public static int getWindowWidth(Context context) {
        return 0;
    }

    public static int i(Context context) {
        return 0;
    }

    public static boolean isBlueStyle() {
        return false;
    }

    public static boolean isCompactDevice() {
        return false;
    }

    public static boolean isCompatStyleIgnored() {
        return false;
    }

    public static boolean isDesktopMode(Context context) {
        return false;
    }

    public static boolean isDeviceTypeCheckEnabled() {
        return false;
    }

    public static boolean isEffectRestricted(Context context) {
        return false;
    }

    public static boolean isFlipDevice() {
        return false;
    }

    public static boolean isFlipFold(Context context) {
        return false;
    }

    public static boolean isFoldDevice() {
        return false;
    }

    public static boolean isFoldScreen() {
        return false;
    }

    public static boolean isFoldScreen(Context context) {
        return false;
    }

    public static boolean isFoldState() {
        return false;
    }

    public static boolean isFoldUnfolded(Context context) {
        return false;
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isFoldable(Context context) {
        return false;
    }

    public static boolean isFoldable(RemoteControlActivity remoteControlActivity) {
        return false;
    }

    public static boolean isFoldable(FragmentActivity fragmentActivity) {
        return false;
    }

    public static boolean isFoldableBigScreen(float value) {
        return false;
    }

    public static boolean isFoldableDevice() {
        return false;
    }

    public static boolean isGestureBarFallbackNeeded() {
        return false;
    }

    public static boolean isGridSystemOs() {
        return false;
    }

    public static boolean isHoverSupported() {
        return false;
    }

    public static boolean isLatestOs() {
        return false;
    }

    public static boolean isLiteVersion() {
        return false;
    }

    public static boolean isOs6() {
        return false;
    }

    public static boolean isPad() {
        return false;
    }

    public static boolean isPadDevice() {
        return false;
    }

    public static boolean isPadDevice(RemoteControlActivity remoteControlActivity) {
        return false;
    }

    public static boolean isPhone() {
        return false;
    }

    public static boolean isRamLess() {
        return false;
    }

    public static boolean isResMapDisabled() {
        return false;
    }

    public static boolean isResMapEnabled() {
        return false;
    }

    public static boolean isRom16() {
        return false;
    }

    public static boolean isRom17OrAbove() {
        return false;
    }

    public static boolean isSpecialDevice() {
        return false;
    }

    public static boolean isSupportedDevice() {
        return false;
    }

    public static boolean isSymbolSizeSupported() {
        return false;
    }

    public static boolean isVos() {
        return false;
    }

    public static boolean isVos(float value) {
        return false;
    }

    public static boolean j() {
        return false;
    }

    public static boolean l(float value) {
        return false;
    }

    public static boolean q() {
        return false;
    }

    public static boolean s() {
        return false;
    }

    public static boolean shouldSkipSplit(Context context) {
        return false;
    }

    public static boolean v() {
        return false;
    }

    public static boolean y() {
        return false;
    }
}
