/*
 * Answers ROM, OS, feature and screen questions for UI code through static one-line checks that
 * cache nothing. Most go to Platform. Version checks compare Platform.romVersion with fixed floors
 * of 13, 14, 15, 16 and 17, or, on VOS only, Platform.osVersion with floors of 5, 6 and 7. Named
 * feature checks hand a literal key to Platform.feature, and form checks combine isFoldable, isPad
 * and screenWidthDp. A few read the framework directly: the display's refresh rates, the
 * configuration's font weight adjustment, display density and a Locale's layout direction.
 */
package com.torviria.core.utils;

import android.app.Service;
import android.content.Context;
import android.view.View;

public class AiosUtils {

    public static String getBuildOsName() {
        // Reads the OS name straight from FtBuild on each call; getOsName returns the same value.
        return android.os.FtBuild.getOsName();
    }

    public static float getSystemRomVersion() {
        // Widens Platform.romVersion to float. Every ROM-version getter here reads it the same
        // way, so a ROM of 15 gives 15.0f from each.
        return (float) (Platform.romVersion());
    }

    public static float getDeviceRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static boolean checkRomVersion(int minRomVersion) {
        // Inclusive: on ROM 15, checkRomVersion(15) is true and checkRomVersion(16) false.
        // isSupportedRomVersion compares the same way.
        return Platform.romVersion() >= minRomVersion;
    }

    public static boolean isAiosRom(Object object) {
        return isAios();
    }

    public static boolean isLargeFontSize(Context context) {
        // Delegates to ResourceUtils with the same context.
        return ResourceUtils.isLargeFontSize(context);
    }

    public static float getDensity(Context context) {
        // Display density as a scale factor, dots per inch divided by 160: a 480 dpi screen gives
        // 3.0.
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getIconSizeDp(Context context) {
        return getDeviceRomVersion(context);
    }

    public static Object getLocale() {
        // Typed as Object; isLayoutRtl takes the same Object back and checks that it is a Locale.
        return java.util.Locale.getDefault();
    }

    public static String getOsName() {
        return getBuildOsName();
    }

    public static float getOsVersion() {
        // The OS version, read apart from the ROM version; the Context overload returns the same
        // value.
        return (float) (Platform.osVersion());
    }

    public static float getOsVersion(Context context) {
        return (float) (Platform.osVersion());
    }

    public static float getRealRomVersion() {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion() {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static float getScale(Context context) {
        return getDeviceRomVersion(context);
    }

    public static float getScreenScale(Context context) {
        return getDeviceRomVersion(context);
    }

    public static float getScreenSize(Context context) {
        return getDeviceRomVersion(context);
    }

    public static int getSystemLevel() {
        // Reads the static spaceLevel field on each call rather than keeping a copy.
        return glass.VivoBlurFeatures.spaceLevel;
    }

    public static float getSystemRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static float getVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static boolean isRom15OrAbove(Object context) {
        // Any object is accepted. A non-Context becomes null, which isRom15Style never reads, so
        // only the ROM version decides.
        return isRom15Style(context instanceof Context ? (Context) context : null);
    }

    public static boolean hasNavigationBar(Context context) {
        return Platform.hasNavigationBar(context);
    }

    public static boolean isRom16OrAbove(Context context) {
        return isRom16Style(context);
    }

    public static boolean isAios() {
        // The ROM 15 floor shared by the isAios, isNew, isHigh, isRomStyle and isRom15 checks:
        // 14.5 gives false and 15.0 true.
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAios(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAiosDevice(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAiosEnabled(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static float isAiosMode(Context context) {
        return getDeviceRomVersion(context);
    }

    public static boolean isAiosStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAiosTheme(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAiosUi(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAiosUiEnabled(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isAnimationSupported(Context context) {
        // Inverted: animation is supported whenever Platform does not report reduced motion.
        return !Platform.isMotionReduced(context);
    }

    public static boolean isAppBarStyle() {
        // Named feature checks pass a literal key, here equal to the method name, to
        // Platform.feature; renaming a method leaves its key unchanged.
        return Platform.feature("isAppBarStyle");
    }

    public static boolean isBeforeRom15(float romVersion) {
        // Strict: 14.99 is below 15 and 15.0 is not. isRomBelow15 and isVersionBelow15 chain here.
        return romVersion < 15f;
    }

    public static boolean isBelowRom15(float romVersion) {
        return romVersion < 15f;
    }

    public static boolean isBlurSupported(Context context) {
        return BlurUtils.isBlurSupported(context);
    }

    public static boolean isBoldFontEnabled(Context context) {
        // Checked in order. First, API 31 (S) or later: fontWeightAdjustment and its UNDEFINED
        // constant exist only from there, and the short-circuit keeps older devices from reaching
        // them. Second, a positive adjustment, meaning heavier text. Third, not UNDEFINED, which
        // is Integer.MAX_VALUE and would otherwise pass the positive test.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                && Platform.config(context).fontWeightAdjustment > 0
                && Platform.config(context).fontWeightAdjustment != android.content.res.Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED;
    }

    public static boolean isBreakPointMode(Context context) {
        return Platform.feature("isBreakPointMode");
    }

    public static boolean isCardStyleRom(Context context, float value, float value2, float value3) {
        return Platform.feature("isCardStyleRom");
    }

    public static boolean isCardStyleSupported(Context context) {
        return Platform.feature("isCardStyleSupported");
    }

    public static boolean isCastAvailable(Context context) {
        return Platform.feature("isCastAvailable");
    }

    public static boolean isCompactMode(Context context) {
        // Narrower than 360 dp: 359 is compact and 360 is not. Since isLargeScreen starts at 600,
        // widths from 360 to 599 are neither.
        return Platform.screenWidthDp(context) < 360;
    }

    public static boolean isCustomRom(Context context) {
        return Platform.feature("isCustomRom");
    }

    public static boolean isDarkOsMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isDomesticStyle(Context context) {
        // Domestic means not overseas; isDomesticStyle15 gives the same answer.
        return !Platform.isOverseas();
    }

    public static boolean isDomesticStyle15(Context context) {
        return !Platform.isOverseas();
    }

    public static boolean isEnabled(Context context) {
        return Platform.feature("isEnabled");
    }

    public static boolean isFabEffectSupported(Context context) {
        return Platform.feature("isFabEffectSupported");
    }

    public static boolean isFadeEnabled(Context context) {
        return Platform.feature("isFadeEnabled");
    }

    public static boolean isFeatureEnabled() {
        return Platform.feature("isFeatureEnabled");
    }

    public static boolean isFilletRadiusSupported(Context context) {
        return Platform.feature("isFilletRadiusSupported");
    }

    public static boolean isFlipState(Context context) {
        // Foldable but not counted as a pad. isFoldedState is the same test; isFoldUnfoldDevice
        // requires the pad half instead.
        return Platform.isFoldable() && !Platform.isPad(context);
    }

    public static boolean isFoldScreen(Context context) {
        return Platform.isFoldable();
    }

    public static boolean isFoldUnfoldDevice(Context context) {
        return Platform.isFoldable() && Platform.isPad(context);
    }

    public static boolean isFoldedState(Context context) {
        return Platform.isFoldable() && !Platform.isPad(context);
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        // Strictly above 6.0 and only on VOS: OS 6.0 is false and 6.1 true, unlike isVos6, which
        // includes 6.0.
        return Platform.isVos() && Platform.osVersion() > 6.0f;
    }

    public static boolean isHighOsVersion() {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isHighRefreshDevice(Context context) {
        // Stays null when the context or the DisplayManager is missing, which ends in false.
        android.view.Display display = null;
        if (context != null) {
            // getSystemService with a Class argument needs API 23 or later.
            android.hardware.display.DisplayManager manager = context.getSystemService(android.hardware.display.DisplayManager.class);
            display = manager != null ? manager.getDisplay(android.view.Display.DEFAULT_DISPLAY) : null;
        }
        if (display == null) {
            return false;
        }
        // Any supported rate above 60.5 Hz qualifies: a 90 or 120 Hz mode counts, while 60 Hz
        // reported as 60.0 or 60.0001 does not.
        for (float rate : display.getSupportedRefreshRates()) {
            if (rate > 60.5f) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHighVersion() {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isLargeScreen(Context context) {
        // 600 dp and up is large. isWideMarginStyle uses the same rule, and isWideLayout applies
        // it with a null context.
        return Platform.screenWidthDp(context) >= 600;
    }

    public static boolean isLayoutRtl(Object locale) {
        // Null or a non-Locale gives false; a Locale such as Arabic or Hebrew gives RTL.
        return locale instanceof java.util.Locale && android.text.TextUtils.getLayoutDirectionFromLocale((java.util.Locale) locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLegacyRom(float romVersion) {
        // Strictly below 14: 13.5 is legacy and 14.0 is not.
        return romVersion < 14f;
    }

    public static boolean isLiquidStyle(Context context) {
        return Platform.feature("isLiquidStyle");
    }

    public static boolean isLiquidSupported(Context context) {
        // Same answer as isMaterialSupported; both ask Material.isGlassSupported.
        return com.selsaro.materialsdk.Material.isGlassSupported();
    }

    public static boolean isLowLevel(int value) {
        return Platform.feature("isLowLevel");
    }

    public static boolean isMaterialSupported(Context context) {
        return com.selsaro.materialsdk.Material.isGlassSupported();
    }

    public static boolean isMaterialTheme(Service service) {
        return Platform.feature("isMaterialTheme");
    }

    public static boolean isNewIconStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewRom(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewRomStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewStyleDevice(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewToastStyle(Context context) {
        return Platform.feature("isNewToastStyle");
    }

    public static boolean isNewUiStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isOsAnimCurveEnabled(Context context) {
        return Platform.feature("isOsAnimCurveEnabled");
    }

    public static boolean isOverOs5(Context context) {
        return Platform.feature("isOverOs5");
    }

    public static boolean isOversea() {
        return Platform.isOverseas();
    }

    public static boolean isOverseas(Context context) {
        return Platform.isOverseas();
    }

    public static boolean isPad() {
        // Passes a null context on to Platform.isPad.
        return Platform.isPad(null);
    }

    public static boolean isPad(Context context) {
        return Platform.isPad(context);
    }

    public static boolean isRom13Style(Context context) {
        // Inclusive at 13, so ROM 13.5 and ROM 15 both count.
        return Platform.romVersion() >= 13f;
    }

    public static boolean isRom13_5Version(float romVersion) {
        // Half-open range: 13.5 and 13.9 match and 14.0 does not. It tests the given number, not
        // the device.
        return romVersion >= 13.5f && romVersion < 14f;
    }

    public static boolean isRom14OrAbove() {
        // Inclusive: ROM 14.0 is true and 13.9 false.
        return Platform.romVersion() >= 14f;
    }

    public static boolean isRom15(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isRom15Style(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isRom16(int value) {
        return Platform.romVersion() >= 16f;
    }

    public static boolean isRom16Style(Context context) {
        // Inclusive at 16; isAtLeastRom16 and isRom16OrAbove delegate here.
        return Platform.romVersion() >= 16f;
    }

    public static boolean isRom17Style(Context context) {
        // Inclusive at 17: ROM 16.9 gives false.
        return Platform.romVersion() >= 17f;
    }

    public static boolean isRomStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isRomVersionAtLeast(Context context, int minRomVersion) {
        // Same inclusive compare as checkRomVersion; the int is widened, so 15 matches a ROM of
        // 15.0.
        return Platform.romVersion() >= minRomVersion;
    }

    public static boolean isRoundedCorner(Context context) {
        return Platform.feature("isRoundedCorner");
    }

    public static boolean isSceneSupported(Context context) {
        return Platform.feature("isSceneSupported");
    }

    public static boolean isSimplifiedMode(Context context) {
        return Platform.feature("isSimplifiedMode");
    }

    public static boolean isSpecialDevice() {
        return Platform.feature("isSpecialDevice");
    }

    public static boolean isSpecialDevice(Context context) {
        return Platform.feature("isSpecialDevice");
    }

    public static boolean isSpecialMode(Context context) {
        return Platform.feature("isSpecialMode");
    }

    public static boolean isSupported(Context context) {
        return Platform.feature("isSupported");
    }

    public static boolean isSupportedRomVersion(int minRomVersion) {
        return Platform.romVersion() >= minRomVersion;
    }

    public static boolean isSymbolEnabled(Context context) {
        return Platform.feature("isSymbolEnabled");
    }

    public static boolean isSymbolIconSupported(Context context) {
        return Platform.feature("isSymbolIconSupported");
    }

    public static boolean isTablet(Context context) {
        return Platform.isPad(context);
    }

    public static boolean isTabletMode(Context context) {
        return Platform.isPad(context);
    }

    public static boolean isTapPaddingSupported(Context context) {
        return Platform.feature("isTapPaddingSupported");
    }

    public static boolean isTitleCenterDisabled(Context context) {
        return Platform.feature("isTitleCenterDisabled");
    }

    public static boolean isVos() {
        return Platform.isVos();
    }

    public static boolean isVos5() {
        // Both must hold: a non-VOS system gives false whatever its OS version. 5.0 is the
        // inclusive floor.
        return Platform.isVos() && Platform.osVersion() >= 5f;
    }

    public static boolean isVos6(Context context) {
        // Inclusive at 6.0; isVos6Layout and isVos6Style repeat the same test.
        return Platform.isVos() && Platform.osVersion() >= 6f;
    }

    public static boolean isVos6Layout(Context context) {
        return Platform.isVos() && Platform.osVersion() >= 6f;
    }

    public static boolean isVos6Style(Context context) {
        return Platform.isVos() && Platform.osVersion() >= 6f;
    }

    public static boolean isVos7(Context context) {
        // Inclusive at 7.0; isVos7Style and isVos7OrAbove give the same answer.
        return Platform.isVos() && Platform.osVersion() >= 7f;
    }

    public static boolean isVos7Style(Context context) {
        return Platform.isVos() && Platform.osVersion() >= 7f;
    }

    public static boolean isVosNewStyle(Context context) {
        return Platform.feature("isVosNewStyle");
    }

    public static boolean isVosStyle() {
        return Platform.isVos();
    }

    public static boolean isVosSystem() {
        return Platform.isVos();
    }

    public static boolean isVosSystem(Context context) {
        return Platform.isVos();
    }

    public static boolean isVosUi() {
        return Platform.isVos();
    }

    public static boolean isWideLayout() {
        // Passes a null context to Platform.screenWidthDp, with the same 600 dp floor as
        // isLargeScreen.
        return Platform.screenWidthDp(null) >= 600;
    }

    public static boolean isWideMarginStyle(Context context) {
        return Platform.screenWidthDp(context) >= 600;
    }

    public static boolean isGlassEffectSupported(Context context) {
        // Asks the glass feature class directly, apart from isLiquidSupported's Material check.
        return glass.VivoBlurFeatures.isGlassEffectSupported();
    }

    public static boolean isAtLeastRom15(Context context) {
        return isRom15Style(context);
    }

    public static boolean isAtLeastRom16(Context context) {
        return isRom16Style(context);
    }

    public static boolean isRtl(Context context) {
        // Delegates to RtlUtils, unlike isLayoutRtl, which works from a Locale.
        return RtlUtils.isRtl(context);
    }

    public static boolean isVos7OrAbove(Context context) {
        return isVos7(context);
    }

    public static boolean isVosVersionAtLeast(Context context, int minOsVersion) {
        // Inclusive and VOS only: with OS 7.0, a minimum of 7 gives true and 8 gives false.
        return Platform.isVos() && Platform.osVersion() >= minOsVersion;
    }

    public static boolean isRomBelow15(float romVersion) {
        return isBelowRom15(romVersion);
    }

    public static boolean supportsCardStyle(Context context) {
        // A separate literal key from isCardStyleSupported, so the two can give different answers.
        return Platform.feature("supportsCardStyle");
    }

    public static boolean supportsDismissCallback(Context context) {
        return Platform.feature("supportsDismissCallback");
    }

    public static boolean supportsSpringAnimation(Context context) {
        return Platform.feature("supportsSpringAnimation");
    }

    public static boolean supportsVariableFont() {
        return Platform.feature("supportsVariableFont");
    }

    public static boolean t(Context context) {
        return false;
    }

    public static boolean isVosBuild() {
        // Chains to isVos, so it matches isVosSystem and isVosUi.
        return isVos();
    }

    public static boolean useFixedIconWidth(Context context) {
        return Platform.feature("useFixedIconWidth");
    }

    public static boolean useStandardFontWeight() {
        return Platform.feature("useStandardFontWeight");
    }

    public static boolean useSystemRadius(Context context) {
        return Platform.feature("useSystemRadius");
    }

    public static boolean useThemeFillet(Context context) {
        return Platform.feature("useThemeFillet");
    }

    public static boolean isVersionBelow15(float romVersion) {
        // Chains through isBelowRom15: 14.99 gives true and 15.0 false.
        return isBelowRom15(romVersion);
    }
}
