/*
 * An EncryptionBridge with one method that turns the parameter map into a body string; it may
 * throw any exception, which its caller must handle.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.EncryptionBridge;

import java.util.Map;

/**
 * Encrypts an update query's parameters into the post body; without one the parameters are sent
 * form-encoded.
 */
public interface ParamEncryptor extends EncryptionBridge {
    String encrypt(Context context, Map<String, String> params) throws Exception;
}
