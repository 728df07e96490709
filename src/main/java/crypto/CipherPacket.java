package crypto;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import com.vivo.security.protocol.utils.NumericUtils;

/**
 * A packet of the security key SDK: a header naming the key (tag), its version and the encrypt
 * type, then the payload. Layout: 4-byte header length, 8-byte CRC32 of the header from offset 12,
 * 2-byte version (1), 1-byte tag length, the tag, 2-byte key version, 1-byte encrypt type. Tags of
 * soft keys start with "jnisgmain"; every other tag names a tee key.
 */
public class CipherPacket {
    public static final int VERSION = 1;
    public static final String SOFT_TAG_PREFIX = "jnisgmain";

    public String token;
    public int keyVersion;
    public int encryptType;
    public byte[] payload;

    public CipherPacket(String token, int keyVersion, int encryptType, byte[] payload) {
        this.token = token == null ? "" : token;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public static CipherPacket parse(byte[] data) throws SecurityKeyException {
        if (data == null || data.length < 18) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        int headerLength = NumericUtils.bytesToInt(copy(data, 0, 4));
        if (headerLength < 18 || headerLength > data.length) {
            throw new SecurityKeyException("Illegal header length:" + headerLength, 150);
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data, 12, headerLength - 12);
        if (NumericUtils.bytesToLong(copy(data, 4, 8)) != crc32.getValue()) {
            throw new SecurityKeyException("header data verify failed", 150);
        }
        int version = NumericUtils.bytesToInt(copy(data, 12, 2));
        if (version != VERSION) {
            throw new SecurityKeyException("Unsupported version of:" + version, 150);
        }
        int tagLength = data[14] & 255;
        if (15 + tagLength + 3 != headerLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        String tag = new String(data, 15, tagLength, StandardCharsets.UTF_8);
        int offset = 15 + tagLength;
        int keyVersion = NumericUtils.bytesToInt(copy(data, offset, 2));
        int encryptType = data[offset + 2] & 255;
        return new CipherPacket(tag, keyVersion, encryptType, copy(data, headerLength, data.length - headerLength));
    }

    public static String describeKeyVersion(int keyVersion) {
        return "kv=" + keyVersion + "(" + (keyVersion == 0 ? "no key" : "key") + ")";
    }

    private static byte[] copy(byte[] data, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, from, out, 0, length);
        return out;
    }

    public byte[] encodeHeader() {
        byte[] tag = token.getBytes(StandardCharsets.UTF_8);
        int headerLength = 15 + tag.length + 3;
        byte[] header = new byte[headerLength];
        System.arraycopy(NumericUtils.intToBytes(headerLength), 0, header, 0, 4);
        System.arraycopy(NumericUtils.shortToBytes((short) VERSION), 0, header, 12, 2);
        header[14] = (byte) tag.length;
        System.arraycopy(tag, 0, header, 15, tag.length);
        System.arraycopy(NumericUtils.shortToBytes((short) keyVersion), 0, header, 15 + tag.length, 2);
        header[15 + tag.length + 2] = (byte) encryptType;
        CRC32 crc32 = new CRC32();
        crc32.update(header, 12, headerLength - 12);
        System.arraycopy(NumericUtils.longToBytes(crc32.getValue()), 0, header, 4, 8);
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
     * The cipher mode that made the packet: soft for a soft key's tag, tee otherwise.
     */
    public int getKeyType() {
        return token.startsWith(SOFT_TAG_PREFIX) ? SecurityKeyCipher.SK_MODE_SOFT : SecurityKeyCipher.SK_MODE_TEE;
    }

    public int getPackageType() {
        return getKeyType();
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * The payload alone, without the header that names the key.
     */
    public byte[] getRawPayload() {
        return payload.clone();
    }
}
