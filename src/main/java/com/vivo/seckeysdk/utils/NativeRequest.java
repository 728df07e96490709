/*
 * Carries the arguments of one native key operation as plain fields, with the two enums reduced to
 * ordinals.
 */
package com.vivo.seckeysdk.utils;

/**
 * One call into the native key library: what to do (SDKCipherNative.OperateType), with which
 * kind of key (EncryptType), on which input, with which key version (0 for the current one).
 * The field names and types are read by the native side.
 */
public class NativeRequest {
    private int operateType;
    private int encryptType;
    private byte[] input;
    private byte[] signature;
    private int keyVersion;
    private String packageName;

    public NativeRequest(SDKCipherNative.OperateType operateType, SDKCipherNative.EncryptType encryptType,
                         byte[] input, byte[] signature, int keyVersion, String packageName) {
        // Stored as an ordinal, so reordering the constants of OperateType or EncryptType changes
        // the numbers the native side receives.
        this.operateType = operateType.ordinal();
        this.encryptType = encryptType.ordinal();
        // The arrays are kept as given, not copied, so a caller that changes them before the call
        // completes changes the request.
        this.input = input;
        this.signature = signature;
        this.keyVersion = keyVersion;
        this.packageName = packageName;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public byte[] getInput() {
        return input;
    }

    public byte[] getSignature() {
        return signature;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getPackageName() {
        return packageName;
    }
}
