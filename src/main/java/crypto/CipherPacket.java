/*
 * parse checks the header length and CRC of received bytes and splits them into tag, key version,
 * encrypt type, package type and payload; encodeHeader and encode build the same layout back. The
 * fixed header bytes add up to 2+8+2+2+1+2+1 = 18, so a header is 18 plus the tag's UTF-8 length.
 * The fields are public and mutable, and encode reads them at the time it is called.
 */
package crypto;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import com.vivo.security.protocol.utils.NumericUtils;

/**
 * A packet of the security key SDK: a header naming the key (tag), its version and the encrypt
 * type, then the payload. The header is laid out as the crypto entries are: 2-byte header length,
 * 8-byte CRC32 of the header from offset 10, 2-byte package type (the cipher mode that made it),
 * 2 bytes left empty, 1-byte tag length, the tag, 2-byte key version, 1-byte encrypt type. Tags of
 * soft keys start with "jnisgmain"; a new packet with any other tag is a tee packet.
 */
public class CipherPacket {
    public static final String SOFT_TAG_PREFIX = "jnisgmain";

    public String token;
    public int keyVersion;
    public int encryptType;
    public byte[] payload;
    /**
     * Derived from the tag in the constructor; parse then replaces it with the value stored in the
     * header.
     */
    public int packageType;

    public CipherPacket(String token, int keyVersion, int encryptType, byte[] payload) {
        // A null token or payload becomes empty, so encode never meets null.
        this.token = token == null ? "" : token;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.payload = payload == null ? new byte[0] : payload;
        this.packageType = this.token.startsWith(SOFT_TAG_PREFIX)
                ? SecurityKeyCipher.SK_MODE_SOFT : SecurityKeyCipher.SK_MODE_TEE;
    }

    public static CipherPacket parse(byte[] data) throws SecurityKeyException {
        // 18 bytes is a header with an empty tag, the smallest packet that can pass.
        if (data == null || data.length < 18) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        int headerLength = NumericUtils.bytesToInt(copy(data, 0, 2));
        int tagLength = data[14] & 255;
        // With a 9-byte tag the header must be 27 bytes: tag at 15 to 23, key version at 24 and
        // 25, encrypt type at 26, and payload from 27 on.
        if (headerLength != 18 + tagLength || headerLength > data.length) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        CRC32 crc32 = new CRC32();
        // The CRC covers offset 10 to the header's end but not the length, the CRC itself or the
        // payload.
        crc32.update(data, 10, headerLength - 10);
        if (NumericUtils.bytesToLong(copy(data, 2, 8)) != crc32.getValue()) {
            throw new SecurityKeyException("header data verify failed", 150);
        }
        String tag = new String(data, 15, tagLength, StandardCharsets.UTF_8);
        CipherPacket packet = new CipherPacket(tag, NumericUtils.bytesToInt(copy(data, 15 + tagLength, 2)),
                data[17 + tagLength] & 255, copy(data, headerLength, data.length - headerLength));
        // Set after the constructor so that the stored mode wins over the one guessed from the tag
        // prefix.
        packet.packageType = NumericUtils.bytesToInt(copy(data, 10, 2));
        return packet;
    }

    public static String describeKeyVersion(int keyVersion) {
        // Key version 0 gives "kv=0(no key)" and 3 gives "kv=3(key)".
        return "kv=" + keyVersion + "(" + (keyVersion == 0 ? "no key" : "key") + ")";
    }

    /**
     * Throws for ranges outside data; the checks in parse keep every range it asks for inside.
     */
    private static byte[] copy(byte[] data, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, from, out, 0, length);
        return out;
    }

    public byte[] encodeHeader() {
        byte[] tag = token.getBytes(StandardCharsets.UTF_8);
        int headerLength = 18 + tag.length;
        byte[] header = new byte[headerLength];
        System.arraycopy(NumericUtils.shortToBytes((short) headerLength), 0, header, 0, 2);
        System.arraycopy(NumericUtils.shortToBytes((short) packageType), 0, header, 10, 2);
        // The tag length takes one byte, so a tag must fit in 255 bytes for parse to read it back.
        header[14] = (byte) tag.length;
        System.arraycopy(tag, 0, header, 15, tag.length);
        System.arraycopy(NumericUtils.shortToBytes((short) keyVersion), 0, header, 15 + tag.length, 2);
        header[17 + tag.length] = (byte) encryptType;
        CRC32 crc32 = new CRC32();
        // Computed only after every field from offset 10 on is written, since it covers them;
        // bytes 12 and 13 stay 0.
        crc32.update(header, 10, headerLength - 10);
        System.arraycopy(NumericUtils.longToBytes(crc32.getValue()), 0, header, 2, 8);
        return header;
    }

    public byte[] encode() {
        byte[] header = encodeHeader();
        byte[] out = new byte[header.length + payload.length];
        System.arraycopy(header, 0, out, 0, header.length);
        System.arraycopy(payload, 0, out, header.length, payload.length);
        return out;
    }

    public String getToken() {
        return token;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getEncryptType() {
        return encryptType;
    }

    /**
     * The cipher mode that made the packet.
     */
    public int getKeyType() {
        // Same value as getPackageType.
        return packageType;
    }

    public int getPackageType() {
        return packageType;
    }

    public byte[] getPayload() {
        // Returns the stored array, so changes to it change the packet; getRawPayload returns a
        // copy.
        return payload;
    }

    /**
     * The payload alone, without the header that names the key.
     */
    public byte[] getRawPayload() {
        return payload.clone();
    }
}
