/*
 * Decrypts a hex-encoded AES ciphertext with a key taken from the raw bytes of a string. The hex
 * text is turned into bytes, and the Cipher is used with the provider's default mode and padding
 * for "AES". The result is returned as a string, or null when decryption fails.
 */
package com.evmerel.account.base.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static  String decryptHex(String secretKey, String of) {
        // The key bytes use the platform default charset. AES accepts only 16, 24 or 32 bytes; any
        // other length throws InvalidKeyException, which is caught, so the method returns null.
        byte[] cKey = secretKey.getBytes();
        byte[] ciphertext = new byte[of.length() / 2];
        for (int i = 0; i < ciphertext.length; i++) {
            // Each pair of hex digits becomes one byte, so "0aff" gives 0x0a and 0xff. A trailing
            // odd digit is ignored because the length is halved. A non-hex pair throws
            // NumberFormatException, which this method does not catch.
            ciphertext[i] = Integer.valueOf(of.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        SecretKeySpec key = new SecretKeySpec(cKey, "AES");
        byte[] cipherPlain = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            cipherPlain = cipher.doFinal(ciphertext);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        // A null result means one of the caught cipher exceptions occurred. Otherwise the
        // plaintext is decoded with the platform default charset.
        if (cipherPlain == null) {
            return null;
        } else {
            return new String(cipherPlain);
        }
    }
}
