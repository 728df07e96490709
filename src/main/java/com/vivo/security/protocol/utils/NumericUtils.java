/*
 * Conversions between primitives and byte arrays; the readers mask each byte so none is
 * sign-extended.
 */
package com.vivo.security.protocol.utils;

/**
 * Numbers to and from the bytes of the crypto protocol, most significant byte first.
 */
public final class NumericUtils {
    private NumericUtils() {
    }

    /**
     * The unsigned value of up to 8 bytes.
     */
    public static int bytesToInt(byte[] bytes) {
        // Keeps only the low 32 bits: with five or more bytes the high ones are lost, and 0xff
        // 0xff 0xff 0xff gives -1.
        return (int) bytesToLong(bytes);
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        if (bytes == null) {
            return 0;
        }
        for (byte b : bytes) {
            // Example: 0x01 0x02 gives 258, and an empty array gives 0; past 8 bytes, the first
            // bytes shift out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] out = new byte[8];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) value;
            value >>= 8;
        }
        return out;
    }
}
