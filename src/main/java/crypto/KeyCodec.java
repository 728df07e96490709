/*
 * decode and encode handle packets in the basic Base64 form, decodeKey accepts the MIME form, and
 * encodeKey gives the same output as encode.
 */
package crypto;

import java.util.Base64;

/**
 * Base64 of the security SDK's packets and keys, in the standard alphabet with padding and no
 * line breaks.
 */
public final class KeyCodec {
    private KeyCodec() {
    }

    public static byte[] decode(String data) {
        // Only leading and trailing whitespace is trimmed; a line break inside the text makes the
        // basic decoder throw IllegalArgumentException, whereas decodeKey would accept it.
        return Base64.getDecoder().decode(data.trim());
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * A key as sent by the key server; line breaks in it are ignored.
     */
    public static byte[] decodeKey(String key) {
        // The MIME decoder skips line separators and any other character outside the Base64
        // alphabet.
        return Base64.getMimeDecoder().decode(key);
    }

    /**
     * A key or key hash as stored by the SDK, in the same form decodeKey reads.
     */
    public static String encodeKey(byte[] key) {
        return Base64.getEncoder().encodeToString(key);
    }
}
