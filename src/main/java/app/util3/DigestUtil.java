/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex,
 * two characters per byte; sha256 and hash both use SHA-256. Null or empty input, or an algorithm
 * the platform lacks, gives null.
 */
package app.util3;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestUtil {

    public static String sha256(String s) {
        return digest(s, "SHA-256");
    }

    public static String digest(String s, String algorithm) {
        if (s != null && s.length() > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(s.getBytes());
                byte messageDigest[] = md.digest();

                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++) {
                    // Masking with 0xff turns the signed byte into 0..255: byte -1 becomes 255 and
                    // prints "ff", while byte 10 prints "a" and is padded to "0a" below.
                    String str = Integer.toHexString(0xff & messageDigest[i]);
                    if (str.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(str);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The SHA-256 hex digest, as the screens call it. */
    public static String hash(String s) {
        return sha256(s);
    }
}
