/*
 * Hands a copy of the given values to the security SDK's Wave.getMValue and returns the signature
 * string it produces; a null list is passed on as null.
 */
package com.vivo.md5;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The request signature of the account client: the security SDK's signature over the values,
 * sorted.
 */
public final class Wave {
    private Wave() {
    }

    public static String getMValue(Context context, List<String> values) {
        return com.vivo.security.Wave.getMValue(context, values == null ? null : new ArrayList<>(values));
    }
}
