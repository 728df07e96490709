/*
 * Encrypts and decrypts with AES in GCM mode using a 128-bit authentication tag, with the key, IV
 * and additional authenticated data all supplied by the caller. Each static method builds its own
 * Cipher, so no state is shared between calls. Each method logs any exception and returns an empty
 * array instead of throwing.
 */
package rtc;

import app.log.RtcLog;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesGcmCrypto {

    public static byte[] encryptString(String data, byte[] key, byte[] iv, byte[] aad) {
        try {
            // 创建AES密钥
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            // 创建GCM参数
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);

            // 创建加密实例
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // AES accepts only 16-, 24- or 32-byte keys; any other length makes init throw, and
            // the method then returns an empty array.
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, gcmSpec);
            // AAD must be fed after init and before doFinal, and decrypt must receive the same
            // bytes or the tag check fails.
            cipher.updateAAD(aad);

            // 加密数据
            return cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            RtcLog.error("AesGcmEncryption", "加密失败 " + e.getMessage());
            // A successful call returns the input plus a 16-byte tag, so an empty array from this
            // method can only mean failure.
            return new byte[0];
        }
    }

    // 二进制数据加密方法
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, byte[] aad) {
        try {
            // 与字符串加密逻辑完全一致
            SecretKeySpec keySec = new SecretKeySpec(key, "AES");
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySec, gcmSpec);
            cipher.updateAAD(aad);
            return cipher.doFinal(data);
        } catch (Exception e) {
            RtcLog.error("AesGcmEncryption", "加密失败 " + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] ciphertext, byte[] key, byte[] iv, byte[] aad) {
        try {
            // 创建AES密钥
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            // 创建GCM参数
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);

            // 创建解密实例
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, gcmSpec);
            // A different key, IV or AAD from the one used to encrypt makes doFinal throw here
            // instead of returning wrong plaintext.
            cipher.updateAAD(aad);

            // 解密数据
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            RtcLog.error("AesGcmEncryption", "解密失败 " + e.getMessage());
            // An empty result comes both from a failed tag check and from a genuinely empty
            // plaintext, so callers cannot tell these apart by length.
            return new byte[0];
        }
    }
}
