/*
 * Decrypts AES-GCM ciphertext with a key derived from a password by PBKDF2 with HMAC-SHA256. The
 * ciphertext, IV, additional authenticated data and salt all arrive as Base64 strings.
 * decryptAesGcm decodes them, gets the key from deriveAesKey, then checks the AAD and tag while
 * decrypting.
 */
package app.util3;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesGcmPbkdf2Encryption {
    public static byte[] decryptAesGcm(String password, String cipherTextBase64, String ivBase64, String aadBase64, String saltBase64, int iterations, int keyLength) {
        String ivLabel = " ivBase64:";
        String tag = "AesGcmPbkdf2Encryption";
        try {
            LogUtil2.logInfo(tag, ivLabel + ivBase64 + "  aadBase64: " + aadBase64 + "  saltBase64:" + saltBase64 + "  keyLength:" + keyLength);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE. The GCM tag is 128 bits, and the IV is whatever
            // length the decoded ivBase64 has.
            instance.init(2, deriveAesKey(password, Base64.getDecoder().decode(saltBase64), iterations, keyLength), new GCMParameterSpec(128, Base64.getDecoder().decode(ivBase64)));
            instance.updateAAD(Base64.getDecoder().decode(aadBase64));
            return instance.doFinal(Base64.getDecoder().decode(cipherTextBase64));
        } catch (Exception e) {
            LogUtil2.logError(tag, "解密失败 " + e);
            // Any failure ends here, including a bad Base64 input or a tag mismatch from a wrong
            // password or altered data, and returns an empty array, the same result an empty
            // plaintext would give.
            return new byte[0];
        }
    }

    /**
     * keyLength is in bits and is passed to PBEKeySpec, so 256 yields a 32-byte AES key.
     */
    public static SecretKey deriveAesKey(String password, byte[] salt, int iterations, int keyLength) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, keyLength)).getEncoded(), "AES");
    }
}
