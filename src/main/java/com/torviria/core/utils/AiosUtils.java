package com.torviria.core.utils;

import android.app.Service;
import android.content.Context;

public class AiosUtils {

    public static String a() {
        return null;
    }

    public static float b() {
        return 0f;
    }

    public static int c(Context context) {
        return 0;
    }

    public static boolean checkRomVersion(int value) {
        return false;
    }

    public static boolean d(Object object) {
        return false;
    }

    public static boolean g(Context context) {
        return false;
    }

    public static float getDensity(Context context) {
        return 0f;
    }

    public static float getIconSizeDp(Context context) {
        return 0f;
    }

    public static Object getLocale() {
        return null;
    }

    public static String getOsName() {
        return null;
    }

    public static float getOsVersion() {
        return 0f;
    }

    public static int getOsVersion(Context context) {
        return 0;
    }

    public static float getRealRomVersion() {
        return 0f;
    }

    public static int getRomVersion() {
        return 0;
    }

    public static int getRomVersion(Context context) {
        return 0;
    }

    public static float getScale(Context context) {
        return 0f;
    }

    public static float getScreenScale(Context context) {
        return 0f;
    }

    public static float getScreenSize(Context context) {
        return 0f;
    }

    public static int getSystemLevel() {
        return 0;
    }

    public static float getSystemRomVersion(Context context) {
        return 0f;
    }

    public static float getVersion(Context context) {
        return 0f;
    }

    public static boolean h(Object object) {
        return false;
    }

    public static boolean hasNavigationBar(Context context) {
        return false;
    }

    public static boolean i(Context context) {
        return false;
    }

    public static boolean isAios() {
        return false;
    }

    public static boolean isAios(Context context) {
        return false;
    }

    public static boolean isAiosDevice(Context context) {
        return false;
    }

    public static boolean isAiosEnabled(Context context) {
        return false;
    }

    public static float isAiosMode(Context context) {
        return 0f;
    }

    public static boolean isAiosStyle(Context context) {
        return false;
    }

    public static boolean isAiosUi(Context context) {
        return false;
    }

    public static boolean isAiosUiEnabled(Context context) {
        return false;
    }

    public static boolean isAnimationSupported(Context context) {
        return false;
    }

    public static boolean isAppBarStyle() {
        return false;
    }

    public static boolean isBeforeRom15(float value) {
        return false;
    }

    public static boolean isBelowRom15(float value) {
        return false;
    }

    public static boolean isBlurSupported(Context context) {
        return false;
    }

    public static boolean isBoldFontEnabled(Context context) {
        return false;
    }

    public static boolean isBreakPointMode(Context context) {
        return false;
    }

    public static boolean isCardStyleRom(Context context, float value, float value2, float value3) {
        return false;
    }

    public static boolean isCardStyleSupported(Context context) {
        return false;
    }

    public static boolean isCastAvailable(Context context) {
        return false;
    }

    public static boolean isCompactMode(Context context) {
        return false;
    }

    public static boolean isCustomRom(Context context) {
        return false;
    }

    public static boolean isDarkOsMode(Context context) {
        return false;
    }

    public static boolean isDomesticStyle(Context context) {
        return false;
    }

    public static boolean isDomesticStyle15(Context context) {
        return false;
    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean isFabEffectSupported(Context context) {
        return false;
    }

    public static boolean isFadeEnabled(Context context) {
        return false;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isFilletRadiusSupported(Context context) {
        return false;
    }

    public static boolean isFlipState(Context context) {
        return false;
    }

    public static boolean isFoldScreen(Context context) {
        return false;
    }

    public static boolean isFoldUnfoldDevice(Context context) {
        return false;
    }

    public static boolean isFoldedState(Context context) {
        return false;
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return false;
    }

    public static boolean isHighOsVersion() {
        return false;
    }

    public static boolean isHighRefreshDevice(Context context) {
        return false;
    }

    public static boolean isHighVersion() {
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        return false;
    }

    public static boolean isLayoutRtl(Object object) {
        return false;
    }

    public static boolean isLegacyRom(float value) {
        return false;
    }

    public static boolean isLiquidStyle(Context context) {
        return false;
    }

    public static boolean isLiquidSupported(Context context) {
        return false;
    }

    public static boolean isLowLevel(int value) {
        return false;
    }

    public static boolean isMaterialSupported(Context context) {
        return false;
    }

    public static boolean isMaterialTheme(Service service) {
        return false;
    }

    public static boolean isNewIconStyle(Context context) {
        return false;
    }

    public static boolean isNewRom(Context context) {
        return false;
    }

    public static boolean isNewRomStyle(Context context) {
        return false;
    }

    public static boolean isNewStyle(Context context) {
        return false;
    }

    public static boolean isNewStyleDevice(Context context) {
        return false;
    }

    public static boolean isNewToastStyle(Context context) {
        return false;
    }

    public static boolean isNewUiStyle(Context context) {
        return false;
    }

    public static boolean isOsAnimCurveEnabled(Context context) {
        return false;
    }

    public static boolean isOverOs5(Context context) {
        return false;
    }

    public static boolean isOversea() {
        return false;
    }

    public static boolean isOverseas(Context context) {
        return false;
    }

    public static boolean isPad() {
        return false;
    }

    public static boolean isPad(Context context) {
        return false;
    }

    public static boolean isRom13Style(Context context) {
        return false;
    }

    public static boolean isRom13_5Version(float value) {
        return false;
    }

    public static boolean isRom14OrAbove() {
        return false;
    }

    public static boolean isRom15(Context context) {
        return false;
    }

    public static boolean isRom15Style(Context context) {
        return false;
    }

    public static boolean isRom16Style(Context context) {
        return false;
    }

    public static boolean isRom17Style(Context context) {
        return false;
    }

    public static boolean isRomStyle(Context context) {
        return false;
    }

    public static boolean isRomVersionAtLeast(Context context, int value) {
        return false;
    }

    public static boolean isRoundedCorner(Context context) {
        return false;
    }

    public static boolean isSceneSupported(Context context) {
        return false;
    }

    public static boolean isSimplifiedMode(Context context) {
        return false;
    }

    public static boolean isSpecialDevice() {
        return false;
    }

    public static boolean isSpecialDevice(Context context) {
        return false;
    }

    public static boolean isSpecialMode(Context context) {
        return false;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isSupportedRomVersion(int value) {
        return false;
    }

    public static boolean isSymbolEnabled(Context context) {
        return false;
    }

    public static boolean isSymbolIconSupported(Context context) {
        return false;
    }

    public static boolean isTablet(Context context) {
        return false;
    }

    public static boolean isTabletMode(Context context) {
        return false;
    }

    public static boolean isTapPaddingSupported(Context context) {
        return false;
    }

    public static boolean isTitleCenterDisabled(Context context) {
        return false;
    }

    public static boolean isVos() {
        return false;
    }

    public static boolean isVos5() {
        return false;
    }

    public static boolean isVos6(Context context) {
        return false;
    }

    public static boolean isVos6Layout(Context context) {
        return false;
    }

    public static boolean isVos6Style(Context context) {
        return false;
    }

    public static boolean isVos7(Context context) {
        return false;
    }

    public static boolean isVos7Style(Context context) {
        return false;
    }

    public static boolean isVosNewStyle(Context context) {
        return false;
    }

    public static boolean isVosStyle() {
        return false;
    }

    public static boolean isVosSystem() {
        return false;
    }

    public static boolean isVosSystem(Context context) {
        return false;
    }

    public static boolean isVosUi() {
        return false;
    }

    public static boolean isWideLayout() {
        return false;
    }

    public static boolean isWideMarginStyle(Context context) {
        return false;
    }

    public static boolean j(Context context) {
        return false;
    }

    public static boolean m(Context context) {
        return false;
    }

    public static boolean n(Context context) {
        return false;
    }

    public static boolean o(Context context) {
        return false;
    }

    public static boolean p(Context context) {
        return false;
    }

    public static boolean q(Context context, int value) {
        return false;
    }

    public static boolean s(float value) {
        return false;
    }

    public static boolean supportsDismissCallback(Context context) {
        return false;
    }

    public static boolean supportsSpringAnimation(Context context) {
        return false;
    }

    public static boolean supportsVariableFont() {
        return false;
    }

    public static boolean t(Context context) {
        return false;
    }

    public static boolean u() {
        return false;
    }

    public static boolean useFixedIconWidth(Context context) {
        return false;
    }

    public static boolean useStandardFontWeight() {
        return false;
    }

    public static boolean useSystemRadius(Context context) {
        return false;
    }

    public static boolean useThemeFillet(Context context) {
        return false;
    }

    public static boolean v(float value) {
        return false;
    }
}
