/*
 * Each switch reads one system property and counts as on only for "1" or "true" in any letter
 * case.
 */
package com.vivo.vcode.tests;

import com.vivo.vcodecommon.SystemUtil;

/**
 * Test switches of the tracking SDK, read from settings (system properties) of the device:
 * test mode, the inner test mode (test servers and country), and whether logs may show
 * sensitive content.
 */
public final class TestUtil {
    private static final String TEST_MODE = "debug.vcode.test";
    private static final String INNER_TEST_MODE = "debug.vcode.test.inner";
    private static final String LOG_SENSITIVE_TEST_MODE = "debug.vcode.test.log";

    private TestUtil() {
    }

    public static boolean isTestMode() {
        return isOn(TEST_MODE);
    }

    public static boolean isInnerTestMode() {
        return isOn(INNER_TEST_MODE);
    }

    public static boolean isLogSensitiveTestMode() {
        return isOn(LOG_SENSITIVE_TEST_MODE);
    }

    private static boolean isOn(String key) {
        // A missing property yields the default, which matches neither test, so it reads as off.
        // For example, "TRUE" is on and "yes" is off.
        String value = SystemUtil.getSystemProperties(key, "");
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
