/*
 * Reads the first line of the eMMC CID node in sysfs and returns it trimmed, turning a missing
 * node, a read error or a blank line into null rather than an exception.
 */
package com.vivo.c;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The eMMC id (the storage chip's CID) for the account SDK (IdentifierManagerHelper.init), read
 * from the kernel's block device; null where the device has no such chip or hides it.
 */
public final class EmmcUtils {
    private static final String CID_PATH = "/sys/block/mmcblk0/device/cid";

    private EmmcUtils() {
    }

    public static String getEmmcId() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CID_PATH))) {
            String line = reader.readLine();
            // Blank and absent lines both give null, so callers test a single "no id" value.
            return line == null || line.trim().isEmpty() ? null : line.trim();
        } catch (Throwable e) {
            return null;
        }
    }
}
