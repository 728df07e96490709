/*
 * Encrypts and decrypts data with one AES key per install, loaded lazily by loadKey and then held
 * in static fields for the life of the process. On first use the key is made, wrapped as text by
 * the security SDK and saved under sec_data_key; later runs unwrap that stored text instead. Each
 * encryption draws a new 16-byte iv and returns it with the ciphertext in a CipherPayload (first
 * bytes ciphertext, second bytes iv), and decryptData needs that same pair back.
 */
package com.vivo.vcodeimpl.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.VivoSecurityCipher;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import storage.SecStateStore;
import worker.CipherPayload;

/**
 * Security mode 1: AES/CBC with a fresh iv for each call, under a data key of this install. The
 * key is kept, and handed to the server (getEncodeKey), only in the form that the security SDK
 * (com.vivo.security) encrypted, whose key the server shares.
 */
public final class SecUtils {
    private static final String TAG = RuleUtil.genTag("SecUtils");
    private static final String KEY_NAME = "sec_data_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Set together, only inside loadKey under the class lock, so once sKey is non-null sEncodeKey
     * is the wrapped form of that same key.
     */
    private static SecretKey sKey;
    private static String sEncodeKey;

    private SecUtils() {
    }

    /**
     * The data key as the security SDK encrypted it, null when there is none.
     */
    public static synchronized String getEncodeKey() {
        // loadKey runs first so the pair is filled; both methods lock the class, and Java's
        // reentrant monitor lets this call go through.
        return loadKey() == null ? null : sEncodeKey;
    }

    public static CipherPayload encryptData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return encryptData(data.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The encrypted bytes and their iv, null when it fails.
     */
    public static CipherPayload encryptData(byte[] data, String moduleId) {
        if (data == null || data.length == 0) {
            return null;
        }
        SecretKey key = loadKey();
        if (key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random iv per call makes the same plain text encrypt to different bytes each
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // PKCS5 padding always adds up to a full block: 20 input bytes give 32 bytes of
            // ciphertext, and 16 give 32 too.
            return new CipherPayload(cipher.doFinal(data), iv);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt error " + moduleId, e);
            return null;
        }
    }

    /**
     * The plain text, null when it fails.
     */
    public static String decryptData(CipherPayload payload) {
        if (payload == null || payload.getFirstBytes() == null || payload.getSecondBytes() == null) {
            return null;
        }
        SecretKey key = loadKey();
        if (key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(payload.getSecondBytes()));
            return new String(cipher.doFinal(payload.getFirstBytes()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "decrypt error", e);
            return null;
        }
    }

    /**
     * Reads the stored key, or makes and stores one on first use.
     */
    private static synchronized SecretKey loadKey() {
        // A failed load leaves sKey null, so the next call starts over from the store.
        if (sKey != null) {
            return sKey;
        }
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (context == null) {
            LogUtil.e(TAG, "load key error, context is null");
            return null;
        }
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        try {
            String stored = SecStateStore.getInstance().getString(context, KEY_NAME);
            // A stored value that is empty or that decrypts to empty counts as no key, and a new
            // key replaces it below; if the SDK throws instead, the catch returns null and the
            // stored value is left as it is.
            if (!TextUtils.isEmpty(stored)) {
                String plain = cipher.aesDecryptString(stored);
                if (!TextUtils.isEmpty(plain)) {
                    sKey = new SecretKeySpec(Base64.decode(plain, Base64.NO_WRAP), "AES");
                    sEncodeKey = stored;
                    return sKey;
                }
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // A 128-bit key is 16 raw bytes, whose Base64 is 24 characters before the SDK wraps
            // it.
            generator.init(128);
            SecretKey key = generator.generateKey();
            String encoded = cipher.aesEncryptString(Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
            if (TextUtils.isEmpty(encoded)) {
                LogUtil.e(TAG, "encode key error");
                return null;
            }
            // Stored before the fields are filled, so an exception from the store leaves them
            // empty and no data is encrypted under a key that was not kept.
            SecStateStore.getInstance().putString(context, encoded, KEY_NAME);
            sKey = key;
            sEncodeKey = encoded;
            return sKey;
        } catch (Exception e) {
            LogUtil.e(TAG, "load key error", e);
            return null;
        }
    }
}
