/*
 * Adds the body and the field setters to the header view; getEntryBytes gives the bytes the entry
 * holds.
 */
package com.vivo.security.protocol;

/**
 * An encrypted entry: a header followed by the encrypted body.
 */
public interface CryptoEntry extends CryptoHeader {
    CryptoHeader getHeader();

    byte[] getBody();

    void setBody(byte[] body);

    void setKeyToken(String keyToken);

    void setKeyVersion(int keyVersion);

    void setEncryptType(int encryptType);

    /**
     * The entry's bytes, built from its fields once.
     */
    byte[] render();

    byte[] getEntryBytes();
}
