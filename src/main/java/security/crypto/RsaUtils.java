/*
 * Parses RSA public keys and encrypts with RSA, preferring the BouncyCastle provider when its
 * class can be loaded. A static initializer registers that provider and records its name, or
 * records null so later lookups use the platform's default providers. getCipher routes every
 * cipher request through that choice. encryptRsa splits long input into fixed-size blocks,
 * encrypts each block with one Cipher instance and concatenates the results.
 */
package security.crypto;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaUtils {
    public static final KeyFactory rsaKeyFactory;
    public static final String providerName;

    static {
        String providerNamex;
        String providerClassName = "org.bouncycastle.jce.provider.BouncyCastleProvider";
        try {
            // Loading the provider by name keeps BouncyCastle optional: any failure, including a
            // missing class, leaves providerNamex null instead of failing class initialization.
            Provider provider = (Provider) Class.forName(providerClassName).newInstance();
            Security.addProvider(provider);
            providerNamex = "BC";
        } catch (Exception e) {
            providerNamex = null;
        }
        providerName = providerNamex;
        KeyFactory keyFactory = null;
        // rsaKeyFactory stays null if the RSA factory cannot be obtained from the chosen provider,
        // because both lookup exceptions are swallowed.
        if (null == providerName) {
            try {
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
            }
        } else {
            try {
                keyFactory = KeyFactory.getInstance("RSA", providerName);
            } catch (NoSuchAlgorithmException e) {
            } catch (NoSuchProviderException e) {
            }
        }
        rsaKeyFactory = keyFactory;
    }

    public static PublicKey readPublicKey(byte[] data) {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(data);
            // Expects X.509 SubjectPublicKeyInfo-encoded bytes and uses the default-provider RSA
            // factory. Any failure, including null or malformed data, is logged and rethrown as an
            // unchecked exception.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            return publicKey;
        } catch (Exception e) {
            LogUtil.e("RsaUtils", "readRSAPublicKey e=" + e.toString());
            throw new RuntimeException(e);
        }
    }

    public static Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        if (providerName == null) {
            return Cipher.getInstance(transformation);
        }
        return Cipher.getInstance(transformation, providerName);
    }

    public static byte[] encryptRsa(byte[] context, PublicKey key, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null input, key or transformation returns an empty array instead of throwing.
        if (context != null && key != null && transformation != null) {
            Cipher cipher = getCipher(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key);
            int inputLen = context.length;
            // Input of up to 245 bytes is encrypted in a single doFinal call; longer input goes
            // through the block loop.
            if (inputLen > 245) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        int offSet = 0;
                        int i = 0;
                        while (true) {
                            int leftLen = inputLen - offSet;
                            if (leftLen <= 0) {
                                byte[] byteArray = out.toByteArray();
                                out.close();
                                return byteArray;
                            }
                            // Each doFinal resets the cipher for the next block. For 600 bytes,
                            // the blocks start at offsets 0, 245 and 490 with lengths 245, 245 and
                            // 110. The loop ends when offSet reaches 735 and leftLen becomes
                            // negative.
                            byte[] cache = leftLen > 245 ? cipher.doFinal(context, offSet, 245) : cipher.doFinal(context, offSet, inputLen - offSet);
                            out.write(cache, 0, cache.length);
                            i++;
                            offSet = i * 245;
                        }
                    } catch (Throwable th) {
                        try {
                            out.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (BadPaddingException | IOException e2) {
                    throw new RuntimeException(e2);
                }
            } else {
                try {
                    return cipher.doFinal(context);
                } catch (BadPaddingException e3) {
                    throw new RuntimeException(e3);
                }
            }
        } else {
            return new byte[0];
        }
    }
}
