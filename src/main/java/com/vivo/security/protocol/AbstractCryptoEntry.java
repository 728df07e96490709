/*
 * Holds the raw bytes, header, body and header fields of an encrypted entry for the concrete
 * version classes. The byte constructor checks the length, splits the bytes at the header length
 * into headerBytes and body, then calls doParse. The subclass uses doParse to fill keyToken,
 * keyVersion and encryptType through the setters. The constructors without bytes leave every field
 * null or zero, for an entry to be filled through the setters.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * Common part of the entry versions. The bytes start with the header's total length (2 bytes);
 * the protocol version is at offsets 10 and 11; the body follows the header. An entry made from
 * bytes is parsed at once.
 */
public abstract class AbstractCryptoEntry implements CryptoEntry {
    /**
     * Both length bytes and the version bytes at 10 and 11 must fit, so 12 is the shortest header
     * accepted.
     */
    private static final int MIN_HEADER_LENGTH = 12;

    private final boolean isResponse;
    private byte[] entryBytes;
    private byte[] headerBytes;
    private byte[] body;
    private String keyToken;
    private int keyVersion;
    private int encryptType;

    protected AbstractCryptoEntry() {
        this(false);
    }

    protected AbstractCryptoEntry(boolean isResponse) {
        this.isResponse = isResponse;
    }

    protected AbstractCryptoEntry(byte[] entryBytes) {
        this(entryBytes, false);
    }

    protected AbstractCryptoEntry(byte[] entryBytes, boolean isResponse) {
        this.isResponse = isResponse;
        if (entryBytes == null || entryBytes.length < MIN_HEADER_LENGTH) {
            throw new CryptoEntryParseException("entry too short");
        }
        // Big-endian: the bytes 0x00 0x20 give a header length of 32.
        int headerLength = NumericUtils.bytesToInt(new byte[]{entryBytes[0], entryBytes[1]});
        // The header may take the whole entry and leave an empty body; for example, 40 bytes with
        // header length 32 give an 8-byte body.
        if (headerLength < MIN_HEADER_LENGTH || headerLength > entryBytes.length) {
            throw new CryptoEntryParseException("bad header length " + headerLength);
        }
        this.entryBytes = entryBytes;
        this.headerBytes = new byte[headerLength];
        System.arraycopy(entryBytes, 0, headerBytes, 0, headerLength);
        this.body = new byte[entryBytes.length - headerLength];
        System.arraycopy(entryBytes, headerLength, body, 0, body.length);
        // Runs inside the constructor, so subclass fields with initializers are not yet set when
        // doParse runs.
        doParse();
    }

    /**
     * Reads the fields from the header bytes.
     */
    public abstract void doParse();

    public abstract int getSupportedProtocolVersion();

    /**
     * The protocol version written in the header.
     */
    public int parseProtocolVersion() {
        // Falls back to the whole entry bytes when no separate header was stored.
        byte[] header = headerBytes != null ? headerBytes : entryBytes;
        if (header == null || header.length < MIN_HEADER_LENGTH) {
            throw new CryptoEntryParseException("no header");
        }
        return NumericUtils.bytesToInt(new byte[]{header[10], header[11]});
    }

    public boolean isResponse() {
        return isResponse;
    }

    @Override
    public CryptoHeader getHeader() {
        // The entry serves as its own header; the result is null only when neither bytes field is
        // set.
        return headerBytes == null && entryBytes == null ? null : this;
    }

    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    public void setHeaderBytes(byte[] headerBytes) {
        this.headerBytes = headerBytes;
    }

    @Override
    public byte[] getEntryBytes() {
        return entryBytes;
    }

    public void setEntryBytes(byte[] entryBytes) {
        this.entryBytes = entryBytes;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
    }

    @Override
    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    @Override
    public int getEncryptType() {
        return encryptType;
    }

    @Override
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
