/*
 * Encrypts a string with an RSA public key supplied as Base64 X.509-encoded bytes, using OAEP
 * padding with SHA-256, and returns the ciphertext as Base64.
 */
package app.util3;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaUtils {
    public static String encryptByPublicKey(String str, String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        // 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, rsaPublicKey);
        // getBytes uses the platform default charset. OAEP with SHA-256 limits the input to the
        // key size minus 66 bytes, for example 190 bytes with a 2048-bit key; longer input throws
        // IllegalBlockSizeException.
        return Base64.getEncoder().encodeToString(cipher.doFinal(str.getBytes()));
    }
}
