/*
 * Encrypts a password with an embedded RSA public key and returns the ciphertext as Base64.
 * encodePwdByRsa calls encryptByPublicKey, which parses the X.509 key and splits the input bytes
 * into chunks no longer than MAX_ENCRYPT_BLOCK. It encrypts each chunk with RSA PKCS#1 padding and
 * concatenates the results. Failures never surface, because either method returns an empty string
 * instead.
 */
package com.evmerel.account.base.utils;

import android.util.Base64;

import com.evmerel.account.base.utils.AccountLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtil {

    private static final String TAG = "RSAUtil";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVixUYt/+rDuy6Sa9d9Z+ESzwuui/duq+6KGE+XLBa8T5GJFX/LxTCLXhDqh0067yv+t+OESZshVQktbKXz6UfvJsP1Cbobiyy5iykZEnMyyUIVHYnojJFN1qiJM7ZewhJ/xwSgPrqLgMQOhd0W3rZY6wcu8Npy6XbhU842oEYhwIDAQAB";
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each RSA block, so the plaintext per chunk may be at
     * most the key length in bytes minus 11. 117 is that limit for a 128-byte key.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;


    /**
     * The second attempt only runs after an unchecked exception, since encryptByPublicKey catches
     * its checked ones and returns "". A null pwd, for example, throws NullPointerException both
     * times and yields "".
     */
    public static String encodePwdByRsa(String pwd) {
        String encodePwd;
        try {
            encodePwd = encryptByPublicKey(pwd);
        } catch (Exception e1) {
            try {
                encodePwd = encryptByPublicKey(pwd);
            } catch (Exception e2) {
                AccountLog.error(TAG, "encodePwdByRsa()", e2);
                encodePwd = "";
            }
        }
        return encodePwd;

    }


    /**
     * 公钥加密
     */
    private static String encryptByPublicKey(String data) {
        String encryptedData = "";
        try {
            // Bytes come from the platform default charset, so the chunk count depends on that
            // encoding.
            byte[] plainTextData = data.getBytes();
            byte[] buff = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);

            X509EncodedKeySpec kspec = new X509EncodedKeySpec(buff);
            KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
            PublicKey mPublicKey = kf.generatePublic(kspec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // One initialised cipher serves every chunk, because each doFinal resets it to the
            // state set by init.
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);

            int inputLen = plainTextData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            byte[] cache;
            // Counts blocks; offset is recomputed from it, so input of 300 bytes is split at
            // offsets 0, 117 and 234.
            int i = 0;
            // 对数据分段加密
            while (inputLen - offset > 0) {
                if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(plainTextData, offset, MAX_ENCRYPT_BLOCK);
                } else {
                    // The last block holds the remainder, for example 66 bytes when the input is
                    // 300.
                    cache = cipher.doFinal(plainTextData, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                i++;
                offset = i * MAX_ENCRYPT_BLOCK;
            }
            // Each chunk's ciphertext is a full key-sized block, so 300 input bytes give three
            // blocks of the key length, concatenated in order.
            byte[] encryptedByte = out.toByteArray();
            out.close();

            // NO_WRAP keeps the Base64 text on one line. Empty input skips the loop and encodes
            // zero bytes, giving "".
            encryptedData = Base64.encodeToString(encryptedByte, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException ex) {
            AccountLog.error(TAG, "encryptByPublicKey  encrypt: " + ex);
        } catch (IOException ex) {
            AccountLog.error(TAG, "encryptByPublicKey io: " + ex);
        }
        // Stays "" when any of the caught exceptions occurs, which encodePwdByRsa cannot tell
        // apart from empty input.
        return encryptedData;
    }
}
