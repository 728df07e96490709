package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * The app's request encryption, handed to the library (see ParamEncryptor).
 */
public interface EncryptionBridge {
}
