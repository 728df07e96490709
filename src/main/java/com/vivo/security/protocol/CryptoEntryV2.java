/*
 * Encodes and decodes a version-2 binary entry header. The header holds a two-byte total length at
 * offset 0, an eight-byte CRC32 at 2, the two-byte protocol version at 10, two bytes of the magic
 * at 12 and a one-byte key-token length at 14. The UTF-8 key token starts at 15 and is followed by
 * a two-byte key version and a one-byte encryption type. render builds this header from the base
 * class's key token, key version and encryption type, appends the body and caches the result as
 * the entry bytes. doParse checks the protocol version, then reads those same fields back out of
 * the header bytes.
 */
package com.vivo.security.protocol;

import com.vivo.security.MobileAgentManager;
import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;
import com.vivo.security.protocol.utils.StringUtils;
import com.vivo.security.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV2 extends AbstractCryptoEntry {
    public static final int SUPPORTED_PROTOCOL_VERSION = 2;
    /**
     * Value render writes into the two magic bytes at offset 12; doParse neither reads nor checks
     * it.
     */
    private int magic = 202;

    public CryptoEntryV2() {
    }

    public CryptoEntryV2(boolean isResponse) {
        super(isResponse);
    }

    public CryptoEntryV2(byte[] entryBytes) {
        super(entryBytes);
    }

    public CryptoEntryV2(byte[] entryBytes, boolean isResponse) {
        super(entryBytes, isResponse);
    }

    public int getMagic() {
        return this.magic;
    }

    /**
     * Offsets mirror render: for a token of n bytes, the token fills 15..14+n, the key version
     * 15+n..16+n and the encryption type 17+n. A version other than 2 throws
     * CryptoEntryParseException before any field is read.
     */
    @Override
    public void doParse() {
        int supportedVersion = this.parseProtocolVersion();
        if (supportedVersion != this.getSupportedProtocolVersion()) {
            throw new CryptoEntryParseException("Unsupported version of:" + supportedVersion + " for this Header + " + this.getClass());
        } else {
            byte[] tmpheaders = this.getHeaderBytes();
            // The token length comes from the single byte at offset 14; the header must hold at
            // least 18 plus that many bytes, or the copies below throw.
            byte[] tmpLength = new byte[]{tmpheaders[14]};
            int keyTokenLength = NumericUtils.bytesToInt(tmpLength);
            byte[] tmpKeyToken = new byte[keyTokenLength];
            System.arraycopy(tmpheaders, 15, tmpKeyToken, 0, keyTokenLength);

            try {
                this.setKeyToken(new String(tmpKeyToken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
            }

            byte[] tmpKeyVersion = new byte[2];
            System.arraycopy(tmpheaders, 15 + keyTokenLength, tmpKeyVersion, 0, 2);
            this.setKeyVersion(NumericUtils.bytesToInt(tmpKeyVersion));
            byte[] tmpEncryptType = new byte[1];
            System.arraycopy(tmpheaders, 17 + keyTokenLength, tmpEncryptType, 0, 1);
            this.setEncryptType(NumericUtils.bytesToInt(tmpEncryptType));
        }
    }

    @Override
    public int getSupportedProtocolVersion() {
        return 2;
    }

    /**
     * Existing entry bytes, whether passed in or built by an earlier call, are returned unchanged,
     * so later changes to the fields or body have no effect. A key token without text throws
     * IllegalArgumentException.
     */
    @Override
    public byte[] render() {
        if (this.getEntryBytes() != null) {
            return this.getEntryBytes();
        } else if (StringUtils.hasText(this.getKeyToken())) {
            byte[] tmpMagic = NumericUtils.intToBytes(this.magic);
            byte[] tmpProtocolVersion = NumericUtils.shortToBytes((short)this.getSupportedProtocolVersion());
            byte[] tmpKeyToken = new byte[0];

            try {
                tmpKeyToken = this.getKeyToken().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
            }

            // The cast keeps only the low eight bits of the UTF-8 length, so a token must be at
            // most 255 bytes for doParse to read it back.
            byte[] tmpKeyTokenLength = new byte[]{(byte)tmpKeyToken.length};
            byte[] tmpKeyVersion = NumericUtils.shortToBytes((short)this.getKeyVersion());
            byte[] tmpEncryptType = new byte[]{(byte)this.getEncryptType()};
            // Example for a three-byte token: 13 + 2 + 3 + 2 = 20, so the array is 21 bytes, the
            // length field holds 21, the key version sits at 18..19 and the encryption type at 20.
            int headerbyteLength = 13 + tmpProtocolVersion.length + tmpKeyToken.length + tmpKeyVersion.length;
            byte[] headerByteWithNothing = new byte[headerbyteLength + 1];
            byte[] headerByteLength = NumericUtils.shortToBytes((short)(headerbyteLength + 1));
            System.arraycopy(headerByteLength, 0, headerByteWithNothing, 0, 2);
            System.arraycopy(tmpProtocolVersion, 0, headerByteWithNothing, 10, 2);
            System.arraycopy(tmpMagic, 0, headerByteWithNothing, 12, 2);
            System.arraycopy(tmpKeyTokenLength, 0, headerByteWithNothing, 14, 1);
            System.arraycopy(tmpKeyToken, 0, headerByteWithNothing, 15, tmpKeyToken.length);
            System.arraycopy(tmpKeyVersion, 0, headerByteWithNothing, 15 + tmpKeyToken.length, 2);
            System.arraycopy(tmpEncryptType, 0, headerByteWithNothing, 17 + tmpKeyToken.length, 1);
            // The checksum covers headerbyteLength - 9 bytes from offset 10, which reaches the
            // header's last byte (for the three-byte token, 11 bytes at 10..20). It therefore must
            // run after every field from offset 10 on is written.
            byte[] crcInput = new byte[headerbyteLength - 9];
            System.arraycopy(headerByteWithNothing, 10, crcInput, 0, headerbyteLength - 9);
            CRC32 crc32 = new CRC32();
            crc32.update(crcInput);
            byte[] crcByte = NumericUtils.longToBytes(crc32.getValue());
            System.arraycopy(crcByte, 0, headerByteWithNothing, 2, 8);
            this.setHeaderBytes(headerByteWithNothing);
            byte[] entryBytes = this.getBody();
            byte[] tmpEntryBytes;
            // With a null body the entry is the header alone.
            if (entryBytes != null) {
                tmpEntryBytes = new byte[headerByteWithNothing.length + entryBytes.length];
                System.arraycopy(headerByteWithNothing, 0, tmpEntryBytes, 0, headerByteWithNothing.length);
                System.arraycopy(entryBytes, 0, tmpEntryBytes, headerByteWithNothing.length, entryBytes.length);
            } else {
                tmpEntryBytes = headerByteWithNothing;
            }

            this.setEntryBytes(tmpEntryBytes);
            return tmpEntryBytes;
        } else {
            throw new IllegalArgumentException("keyToken must have value");
        }
    }
}
