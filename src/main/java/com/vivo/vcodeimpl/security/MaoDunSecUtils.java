/*
 * Wraps the security SDK's cipher in static helpers for text or bytes, turning every failure into
 * a logged null rather than an exception. Each helper builds a fresh cipher over the tracker's
 * context and never calls init itself, so init is a separate step that needs that context to
 * exist.
 */
package com.vivo.vcodeimpl.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;
import com.vivo.security.VivoSecurityCipher;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * Security mode 2: the data is encrypted by the security SDK (com.vivo.security), whose key the
 * server shares, so the result is one string or byte array with no iv of its own.
 */
public final class MaoDunSecUtils {
    private static final String TAG = RuleUtil.genTag("MaoDunSecUtils");

    private MaoDunSecUtils() {
    }

    private static VivoSecurityCipher cipher() {
        // A new cipher on every call, bound to whatever context the tracker config holds at that
        // moment; nothing is cached.
        return new VivoSecurityCipher(TrackerConfigImpl.getInstance().getContext());
    }

    public static void init() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (context == null) {
            LogUtil.e(TAG, "init error, context is null");
            return;
        }
        try {
            // Only JVQException is caught here, so any other failure during initialization reaches
            // the caller.
            SecurityInit.initialize(context);
        } catch (JVQException e) {
            LogUtil.e(TAG, "init error", e);
        }
    }

    /**
     * The encrypted text, null when it fails.
     */
    public static String encryptData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return cipher().aesEncryptString(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt error", e);
            return null;
        }
    }

    /**
     * The encrypted bytes of the module's data, null when it fails.
     */
    public static byte[] encryptData(byte[] data, String moduleId) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return cipher().aesEncryptBinary(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt error " + moduleId, e);
            return null;
        }
    }

    /**
     * The plain text, null when it fails.
     */
    public static String decryptData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            String ret = cipher().aesDecryptString(data);
            // An empty result is also mapped to null, so callers get one value for both a failed
            // decrypt and empty plain text.
            return TextUtils.isEmpty(ret) ? null : ret;
        } catch (Exception e) {
            LogUtil.e(TAG, "decrypt error", e);
            return null;
        }
    }
}
