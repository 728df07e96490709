/*
 * Turns a stored provider string back into text in two steps: Base64 decode, then
 * CryptoUtils.decryptHex with a key built in code. Empty or malformed input yields an empty
 * string.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Reads the values that the account app's legacy provider stores Base64 encoded and encrypted, the
 * same steps as AccountInfoReader takes for that provider.
 */
public class AccountHelpers {

    public String decryptAccountInfo(String srcStr) {
        // Null or empty input returns at once, before any decoding.
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, caught below; the
            // bytes become a String in the default charset.
            String decoded = new String(Base64.decode(srcStr, Base64.DEFAULT));
            StringBuilder builder = new StringBuilder();
            for (int n = 3; n < 8; n++) {
                builder.append(n);
            }
            builder.append("<KEY_PART_1>");
            for (int n = 1; n < 10; n++) {
                builder.append(n);
            }
            // The key built in the StringBuilder goes first, the decoded text second.
            return CryptoUtils.decryptHex(builder.append("<KEY_PART_2>").append("<KEY_PART_3>").toString(), decoded);
        } catch (IllegalArgumentException e) {
            AccountLog.debug("AccountHelpers", "decryptAccountInfo error, srcStr = " + srcStr + ", e = " + e);
            return "";
        }
    }
}
