/*
 * Provides file hashing and id generation to the bridge. getFileSha256 returns the SHA-256 of the
 * file at a path, and generateId turns the first path's hash into a decimal id; an empty path
 * gives null in both.
 */
package com.vivo.upgradelibrary.normal;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SplitPageState;
import com.vivo.upgradelibrary.common.utils.FileSha256Utils;

import java.io.File;

public final class NormalHashArithmetic implements SplitPageState {
    @Override
    public String getFileSha256(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Logger.logInfo("NormalHashArithmetic", "getSha256 path: " + str);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return FileSha256Utils.computeSha256(new File(str));
    }

    @Override
    public String generateId(String... strArr) {
        long j;
        // Only the first path is used; any further arguments are ignored.
        if (strArr == null || strArr.length == 0) {
            return null;
        }
        String str = strArr[0];
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String computeSha256 = FileSha256Utils.computeSha256(new File(str));
        // Hex digits 8 to 23 are split into two 8-digit halves, each parsed as an unsigned 32-bit
        // value, and their sum is masked to 32 bits. For example "00000001FFFFFFFF" gives 1 +
        // 4294967295 = 4294967296, which masks to 0.
        if (!TextUtils.isEmpty(computeSha256) && computeSha256.length() >= 24) {
            String substring = computeSha256.substring(8, 24);
            long j2 = 0;
            for (int i = 0; i < 8; i++) {
                j2 = (j2 * 16) + Integer.parseInt(substring.substring(i, i + 1), 16);
            }
            long j3 = 0;
            for (int i2 = 8; i2 < substring.length(); i2++) {
                j3 = (j3 * 16) + Integer.parseInt(substring.substring(i2, i2 + 1), 16);
            }
            j = (j3 + j2) & 4294967295L;
        } else {
            // When the hash is empty or shorter than 24 characters the id falls back to nanoTime,
            // so repeated calls give different ids.
            j = System.nanoTime();
        }
        return Long.toString(j);
    }
    @Override
    public String getDefaultImei() {
        return "123456789012345";
    }
}
