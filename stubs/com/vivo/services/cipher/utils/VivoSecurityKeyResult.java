/*
 * Stand-in for com.vivo.services.cipher.utils.VivoSecurityKeyResult, the result type of the
 * phone maker's security key service (a system service of its framework),
 * which apps don't ship. Only the members the tree reads: the result of one key operation.
 */
package com.vivo.services.cipher.utils;

public class VivoSecurityKeyResult {
    public final int resultCode;
    public final byte[] operateData;
    public final int keyVersion;
    public final String uniqueId;
    public final byte[] publicKeyHash;
    public final int needUpdateKey;

    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion, String uniqueId,
                                 byte[] publicKeyHash, int needUpdateKey) {
        this.resultCode = resultCode;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKey;
    }
}
