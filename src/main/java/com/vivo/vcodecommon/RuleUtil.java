/*
 * Holds the SDK's naming and limit rules: log tags get the "VCode." prefix, and ids, file sizes
 * and file uris are checked against fixed limits before use. Module ids and event ids share one
 * character check; event ids also allow '.' and '|'.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

/**
 * Naming and validity rules of the tracking SDK: log tags, module ids, event ids, upload files.
 */
public final class RuleUtil {
    private static final String TAG_PREFIX = "VCode.";
    private static final int MAX_MODULE_ID_LENGTH = 64;
    private static final int MAX_EVENT_ID_LENGTH = 128;
    /** Largest file the file event upload takes, in bytes. */
    private static final long MAX_FILE_SIZE = 10L * 1024 * 1024;

    private RuleUtil() {
    }

    public static String genTag(Class<?> clz) {
        return genTag(clz == null ? null : clz.getSimpleName());
    }

    public static String genTag(String name) {
        // A null name gives just "VCode.", so a tag is never null.
        return TAG_PREFIX + (name == null ? "" : name);
    }

    /**
     * A module id is 1 to 64 letters, digits, '_' or '-'.
     */
    public static boolean isLegalModuleId(String moduleId) {
        return isLegalId(moduleId, MAX_MODULE_ID_LENGTH, false);
    }

    /**
     * An event id is 1 to 128 letters, digits, '_', '-', '.' or '|' (as in "A715|10048").
     */
    public static boolean isLegalEventId(String eventId) {
        return isLegalId(eventId, MAX_EVENT_ID_LENGTH, true);
    }

    public static boolean isLegalFileSize(long size) {
        return size > 0 && size <= MAX_FILE_SIZE;
    }

    /**
     * The uri the file server answers with: an http or https address.
     */
    public static boolean isLegalFileUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String lower = uri.trim().toLowerCase(java.util.Locale.ROOT);
        return (lower.startsWith("http://") && lower.length() > 7)
                || (lower.startsWith("https://") && lower.length() > 8);
    }

    private static boolean isLegalId(String id, int maxLength, boolean eventId) {
        if (id == null || id.isEmpty() || id.length() > maxLength) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            // Only ASCII letters and digits pass, so an accented letter or a space makes the id
            // illegal; "A715|10048" is a legal event id but not a legal module id.
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || (eventId && (c == '.' || c == '|'));
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
