/*
 * Read-only: the matching setters are declared in CryptoEntry.
 */
package com.vivo.security.protocol;

/**
 * The header of an encrypted entry: whose key (token), which key version, which encryption.
 */
public interface CryptoHeader {
    String getKeyToken();

    int getKeyVersion();

    int getEncryptType();
}
