/*
 * Adds to the common cipher contract checks for TEE support and separate TEE and software key
 * versions. It also adds overloads that take extra parameters as a JSON string, storing keys given
 * as a string, and a key update driven by a given URL.
 */
package com.vivo.seckeysdk.platform;

import com.vivo.seckeysdk.utils.ISecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * The cipher of the platform's trusted environment (TEE): keys stored there, and the calls that
 * take extra parameters as JSON.
 */
public interface IPlatformCipher extends ISecurityKeyCipher {
    boolean isSupportTEE();

    int getTEEKeyVersion(int keyType);

    int getSoftKeyVersion(int keyType);

    byte[] aesEncrypt(byte[] input, String params) throws SecurityKeyException;

    byte[] rsaEncrypt(byte[] input, String params) throws SecurityKeyException;

    byte[] sign(byte[] input, String params) throws SecurityKeyException;

    boolean storeKey(String keys) throws SecurityKeyException;

    boolean updateKeyFromBusinessServer(String url4GET) throws SecurityKeyException;
}
