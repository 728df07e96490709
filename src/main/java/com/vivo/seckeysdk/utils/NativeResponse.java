/*
 * Carries the result of one native operation back to Java: SDKCipherNative.execute returns it with
 * an error code, an output buffer, a key version and several auxiliary byte arrays, each set
 * through a plain setter. Getters hand back the stored array references. A caller that modifies a
 * returned array therefore changes the response itself.
 */
package com.vivo.seckeysdk.utils;

import crypto.SecurityLog;

public class NativeResponse {
    private int err = 0;
    private byte[] output = null;
    private int keyVersion = 0;
    private byte[] pubicKeyHash = null;
    private byte[] iv = null;
    private byte[] additionalData = null;
    private byte[] galoisMAC = null;
    private byte[] eccPublicKey = null;

    public NativeResponse() {
    }

    public byte[] getAdditionalData() {
        return this.additionalData;
    }

    public byte[] getEccPublicKey() {
        return this.eccPublicKey;
    }

    public int getErr() {
        return this.err;
    }

    public byte[] getGaloisMAC() {
        return this.galoisMAC;
    }

    public byte[] getIV() {
        return this.iv;
    }

    public int getKeyVersion() {
        return this.keyVersion;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public byte[] getPubicKeyHash() {
        return this.pubicKeyHash;
    }

    public void setAdditionalData(byte[] additionalData) {
        this.additionalData = additionalData;
    }

    public void setEccPublicKey(byte[] eccPublicKey) {
        this.eccPublicKey = eccPublicKey;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setGaloisMAC(byte[] galoisMAC) {
        this.galoisMAC = galoisMAC;
    }

    public void setIV(byte[] iv) {
        this.iv = iv;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /**
     * A null or empty output is only logged at debug level and is still stored, so callers must
     * check getOutput themselves.
     */
    public void setOutput(byte[] output) {
        if (output == null || output.length == 0) {
            SecurityLog.logDebug("SecurityKey", "output is null");
        }

        this.output = output;
    }

    public void setPubicKeyHash(byte[] pubicKeyHash) {
        this.pubicKeyHash = pubicKeyHash;
    }

    /**
     * Always lists err and key version. Output and pubicKeyHash appear only when non-empty, and
     * they are turned into text with the platform default charset, so binary content prints as
     * arbitrary characters. The IV, additional data, MAC and ECC key are never included.
     */
    public String toString() {
        String str = "err:" + this.err + ";";
        String ret = str + "key version:" + this.keyVersion + ";";
        if (this.output != null && this.output.length != 0) {
            ret = ret + "output:" + new String(this.output) + ";";
        }

        if (this.pubicKeyHash != null && this.pubicKeyHash.length != 0) {
            ret = ret + "pubicKeyHash:" + new String(this.pubicKeyHash) + ";";
        }

        return ret;
    }
}
