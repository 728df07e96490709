/*
 * Declares key operations, each returning a VivoSecurityKeyResult and selecting the key by
 * keyType; generate, delete, encrypt, sign, wrap and unwrap also take a key version, while
 * decrypt, verify and digest take only the type and data.
 */
package platform.cipher;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

public interface SecurityKeyService {
    String getVersion();

    boolean isKeyAvailable(Context context, String name);

    VivoSecurityKeyResult generateKey(int keyType);

    VivoSecurityKeyResult deleteKey(int keyType, int keyVersion);

    VivoSecurityKeyResult encrypt(int keyType, int keyVersion, byte[] data);

    VivoSecurityKeyResult decrypt(int keyType, byte[] data);

    VivoSecurityKeyResult sign(int keyType, int keyVersion, byte[] data);

    VivoSecurityKeyResult verify(int keyType, byte[] data);

    VivoSecurityKeyResult wrap(int keyType, int keyVersion, byte[] data);

    VivoSecurityKeyResult unwrap(int keyType, int keyVersion, byte[] data);

    VivoSecurityKeyResult digest(int keyType, byte[] data);
}
