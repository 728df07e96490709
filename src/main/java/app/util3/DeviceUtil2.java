/*
 * Answers device questions from the build's brand, a device-type helper and the system version.
 * Several methods are other names for one check, so isPcMode, isBetaVersion and isAlternateBrand
 * always agree, as do isPad and isTablet.
 */
package app.util3;

import android.os.Build;

/**
 * Device kind and brand checks for choosing texts, links and pictures.
 */
public final class DeviceUtil2 {
    private DeviceUtil2() {
    }

    public static boolean isPad() {
        return DeviceUtils.isPadDevice();
    }

    public static boolean isTablet() {
        return DeviceUtils.isPadDevice();
    }

    public static boolean isPhone() {
        return DeviceUtils.isPhoneDevice();
    }

    public static boolean isJoviDevice() {
        // Case is ignored, so any capitalisation of the brand matches, and a null brand gives
        // false rather than an exception.
        return "jovi".equalsIgnoreCase(Build.BRAND);
    }

    /** The phone is sold under the maker's second brand, which has its own texts and links. */
    public static boolean isAlternateBrand() {
        return isJoviDevice();
    }

    /** Chooses the second brand's variant of an error text. */
    public static boolean isPcMode() {
        return isAlternateBrand();
    }

    /** Chooses the second brand's variant of the computer client's download link. */
    public static boolean isBetaVersion() {
        return isAlternateBrand();
    }

    /** A system of version 15 or later, which names the running system differently. */
    public static boolean isNewOsVersion() {
        return VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion15;
    }
}
