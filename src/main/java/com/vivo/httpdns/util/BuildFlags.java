/*
 * Holds compile-time constants: three region name strings, three boolean switches, and build-type
 * checks that always report a release build and never a beta or test build.
 */
package com.vivo.httpdns.util;

public class BuildFlags {

    public static final String regionMainland = "mainland";

    public static final String regionOversea = "oversea";

    public static final String regionGdpr = "gdpr";

    public static final boolean enabled = true;

    public static final boolean forceLegacy = false;

    public static final boolean forceNew = false;

    public static boolean isBetaBuild() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    public static boolean isTestBuild() {
        return false;
    }
}
