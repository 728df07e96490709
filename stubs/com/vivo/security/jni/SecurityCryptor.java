/*
 * Stand-in for com.vivo.security.jni.SecurityCryptor, the JNI face of the security SDK's native
 * library (libvivosgmain), which holds the SDK's keys and can't be loaded here. Only the members
 * the tree calls. It does the same kinds of work in plain Java with a key of its own: Base64,
 * AES (CBC, PKCS#5, random IV in front) and a request signature (HMAC-SHA256, hex).
 */
package com.vivo.security.jni;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityCryptor {
    public static volatile boolean initClass;
    /** The stand-in needs no native library, so it counts as loaded. */
    public static volatile boolean isLoadSoOK = true;

    private static final byte[] KEY = standInKey();
    private static final int IV_LENGTH = 16;

    private SecurityCryptor() {
    }

    private static byte[] standInKey() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest("SecurityCryptor stand-in".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean nativeFreeResource() {
        return true;
    }

    public static String nativeWaveStringNet(String text) {
        if (text == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] nativeBase64Encrypt(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static byte[] nativeBase64Decrypt(byte[] data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static byte[] nativeAesEncrypt(byte[] data, int keyBits) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(keyBits), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] nativeAesDecrypt(byte[] data, int keyBits) {
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(keyBits), new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(int keyBits) {
        int bytes = keyBits == 256 ? 32 : 16;
        return new SecretKeySpec(Arrays.copyOf(KEY, bytes), "AES");
    }
}
