/*
 * Builds the names and paths of per-day cache files and finds the ones left from earlier days. The
 * day string is computed once and kept until onDayChanged clears it. getPreviousFile skips every
 * file ending in the kept day, which keeps today's live files out of what it returns.
 */
package com.vivo.vcodecommon.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Day-based cache files of the tracker: "<moduleId>_<kind>_<yyyyMMdd>" in the app's files folder
 * under "vcode_cache" (or the MMKV folder for MMKV stores). The day in the names is today's until
 * the day changes; the files of earlier days are read back and reported.
 */
public final class CacheUtil {
    private static final String DIR = "vcode_cache";
    /**
     * Null means the day is computed again on next use; two threads may both compute it, which at
     * worst repeats the work.
     */
    private static volatile String today;

    private CacheUtil() {
    }

    /**
     * The day part of today's cache names.
     */
    public static String getRuleExcludeToday() {
        String day = today;
        if (day == null) {
            // Locale.US keeps the digits ASCII, so names match whatever the device language.
            day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            today = day;
        }
        return day;
    }

    /**
     * The next names use the new day.
     */
    public static void onDayChanged() {
        today = null;
    }

    /**
     * The context is not used; a null or empty name or day gives null.
     */
    public static String getFullName(Context context, String fileName, String day) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(day)) {
            return null;
        }
        return fileName + "_" + day;
    }

    public static File getCurrentFile(Context context, String fileName, String day) {
        String fullName = getFullName(context, fileName, day);
        if (context == null || fullName == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fullName);
    }

    /**
     * The files of the kind from days before today, in the plain cache folder or (inMmkv) the MMKV
     * folder. The pattern name says which process's files: empty for all.
     */
    public static List<CacheFile> getPreviousFile(Context context, String kind, String patternName, boolean inMmkv) {
        List<CacheFile> result = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(kind)) {
            return result;
        }
        File dir = inMmkv ? new File(context.getFilesDir(), "mmkv") : new File(context.getFilesDir(), DIR);
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        String todaySuffix = "_" + getRuleExcludeToday();
        String marker = "_" + kind + "_";
        for (File file : files) {
            String name = file.getName();
            // lastIndexOf lets the module id itself contain '_': "a_b_evt_<day>" with kind "evt"
            // gives module "a_b". A marker at position 0 would leave an empty module id, so such
            // names are skipped, as are today's files and MMKV ".crc" files.
            int at = name.lastIndexOf(marker);
            if (!file.isFile() || at <= 0 || name.endsWith(todaySuffix) || name.endsWith(".crc")) {
                continue;
            }
            String moduleId = name.substring(0, at);
            // A file is skipped only when a pattern is given, its module id doesn't start with it,
            // and the id contains '_'; ids without '_' are always kept.
            if (!TextUtils.isEmpty(patternName) && !moduleId.startsWith(patternName) && moduleId.contains("_")) {
                continue;
            }
            result.add(new CacheFile(file, moduleId));
        }
        return result;
    }
}
