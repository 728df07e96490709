/*
 * Computes a table-driven 64-bit CRC over a byte array and turns strings into the byte form that
 * gets hashed.
 */
package app.alvodor;

public abstract class Crc64 {
    public static long[] crcTable = new long[256];

    static {// init crc table
            // Each table entry is its byte value shifted right eight times, with the polynomial
            // folded in whenever the low bit was set.
            final long poly64 = -7661587058870466123L;
            for (int i = 0; i < 256; i++) {
                    long part = i;
                    for (int j = 0; j < 8; j++) {
                            long value = ((part & 1) != 0) ? poly64 : 0;
                            part = (part >> 1) ^ value;
                    }
                    crcTable[i] = part;
            }
    }

    public static final long checksum(byte[] buffer) {
        int len = buffer.length;
        // The register starts with all bits set and is not inverted at the end.
        long crc = 0xffffffffffffffffL;
        for (int i = 0; i < len; i++) {
            crc = (crc >> 8)
                    ^ crcTable[((int) crc ^ buffer[i]) & 0xff];
        }
        return crc;
    }

    public static byte[] toBytes(String keyWithTimestamp) {
        // Each char becomes two bytes, low byte first, so "ab" yields 4 bytes.
        byte[] bytes = new byte[keyWithTimestamp.length() * 2];
        char[] charArray = keyWithTimestamp.toCharArray();
        int p = 0;
        for (char ch : charArray) {
            bytes[p++] = (byte) (ch & 0XFF);
            bytes[p++] = (byte) (ch >> 8);
        }
        return bytes;
    }
}
