/*
 * Stand-in for android.security.keymaster.VivoSecurityKeyResult, the result type of the phone
 * maker's keystore extension in its framework,
 * which apps don't ship. Only the members the tree reads: the result of one key operation.
 */
package android.security.keymaster;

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
