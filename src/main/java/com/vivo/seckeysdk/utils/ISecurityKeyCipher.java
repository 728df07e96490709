/*
 * Common contract of the key ciphers: symmetric and RSA encryption and decryption, signing in a
 * normal and a fast form, and verification of both. It also covers key export, protocol headers,
 * key versions per key type, the cipher mode, identifiers, and manual or automatic key updates.
 * Failures are thrown as SecurityKeyException, which carries an error code.
 */
package com.vivo.seckeysdk.utils;

/**
 * A key holder that encrypts, decrypts and signs with the app's keys: the SDK's own (software)
 * cipher or the platform's (TEE) cipher.
 */
public interface ISecurityKeyCipher {
    byte[] aesEncrypt(byte[] input) throws SecurityKeyException;

    byte[] aesDecrypt(byte[] input) throws SecurityKeyException;

    byte[] rsaEncrypt(byte[] input) throws SecurityKeyException;

    byte[] rsaDecrypt(byte[] input) throws SecurityKeyException;

    byte[] sign(byte[] input) throws SecurityKeyException;

    byte[] signFast(byte[] input) throws SecurityKeyException;

    boolean signatureVerify(byte[] input, byte[] signatureData) throws SecurityKeyException;

    boolean signatureVerifyFast(byte[] input, byte[] signatureData) throws SecurityKeyException;

    byte[] exportKey(int keyType) throws SecurityKeyException;

    byte[] getProtocolHeader(int encryptType) throws SecurityKeyException;

    int getKeyVersion(int keyType);

    int getCurCipherMode();

    boolean setCipherMode(int mode) throws SecurityKeyException;

    String getToken();

    String getUniqueId();

    String getUpdateKeyString();

    boolean updateKey() throws SecurityKeyException;

    boolean isAutoUpdateKey();

    boolean setAutoUpdateKey(boolean isAutoUpdateKey);
}
