/*
 * A parsed set of key-derivation settings: the JSON parser fills the fields, and toString shows
 * them for logs; nothing here checks them.
 */
package com.vivo.remotecontrol.entiy.p2psecurity;

/**
 * Holds the PBKDF2 values that derive the AES-GCM key (AesGcmPbkdf2Encryption.decryptAesGcm): the
 * Base64 salt, the iteration count and the key length in bits. Filled from the peer's JSON.
 */
public class P2pSecurityPbkdf2 {
    private String salt;
    private int iterations;
    private int keyLength;

    @Override
    public String toString() {
        return "P2pSecurityPbkdf2{" +
                "salt='" + salt + '\'' +
                ", iterations=" + iterations +
                ", keyLength=" + keyLength +
                '}';
    }
}
