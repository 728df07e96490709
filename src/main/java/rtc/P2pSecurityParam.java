/*
 * Bundles three byte arrays, a key, an IV and AAD, in the same order as the arguments to
 * AesGcmCrypto's methods.
 */
package rtc;

/**
 * 加密参数
 */
public class P2pSecurityParam {
    public byte[] key;
    public byte[] iv;
    public byte[] aad;

    /**
     * Stores the given arrays by reference, and the getters return those same arrays.
     */
    public P2pSecurityParam(byte[] key, byte[] iv, byte[] aad) {
        this.key = key;
        this.iv = iv;
        this.aad = aad;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getAad() {
        return aad;
    }

    @Override
    public String toString() {
        // Arrays are joined here through Object.toString, so the text shows type and hash codes,
        // not the bytes.
        return "P2pSecurityParm{" +
                "key='" + key + '\'' +
                ", iv='" + iv + '\'' +
                ", aad='" + aad + '\'' +
                '}';
    }
}
