/*
 * Plain result holder; its fields are public, and isSuccess needs both no exception and non-null
 * key data.
 */
package keyclient;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * The outcome of one key request: the key data, or the exception that stopped it.
 */
public class KeyResponse {
    public byte[] keyData;
    public SecurityKeyException exception;

    public KeyResponse(byte[] keyData, SecurityKeyException exception) {
        this.keyData = keyData;
        this.exception = exception;
    }

    public boolean isSuccess() {
        // The blank-body result of KeyRequest, with both fields null, is not a success.
        return exception == null && keyData != null;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public SecurityKeyException getException() {
        return exception;
    }
}
