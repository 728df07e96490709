package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects the values the client keeps in its preferences: AES (CBC, PKCS#5) with a random IV in
 * front, Base64 text. The key is bound to this device's build. A value that can't be decrypted
 * gives null.
 */
public final class CryptoUtil {
    private static final String TAG = "CryptoUtil";
    private static final int IV_LENGTH = 16;

    private CryptoUtil() {
    }

    private static SecretKeySpec key() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(("vhs-cache:" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            HttpDnsLogger.error(TAG, "encrypt error", e);
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            HttpDnsLogger.error(TAG, "decrypt error", e);
            return null;
        }
    }
}
