/*
 * Holds three process-wide switches as static fields that the setters write and any code reads
 * directly. The fields are neither volatile nor guarded, so a value written on one thread is only
 * certain to be seen on another through some other synchronization.
 */
package com.vivo.upgradelibrary;

/**
 * The upgrade settings that the app sets once, through UpgradeModleBuilder.Builder, and the library
 * reads everywhere.
 */
public abstract class UpgradeConfig {
    /** Only offer the upgrade while on a mobile network (domestic builds). */
    public static boolean displayOnlyOnMobile;
    /** Install even when installing from unknown sources is off. */
    public static boolean installIgnoreUnknown;
    /** Report tracking events on overseas builds too. */
    public static boolean reportBuried;

    public static void setDisplayOnlyOnMobile(boolean isDisplayOnlyOnMobile) {
        displayOnlyOnMobile = isDisplayOnlyOnMobile;
    }

    /**
     * The setter names keep their s prefix, unlike setDisplayOnlyOnMobile, and callers must use
     * them as written.
     */
    public static void setsIsInstallIgnoreUnknown(boolean isInstallIgnoreUnknown) {
        installIgnoreUnknown = isInstallIgnoreUnknown;
    }

    public static void setsIsReportBuried(boolean isReportBuried) {
        reportBuried = isReportBuried;
    }
}
