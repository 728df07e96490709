/*
 * Stand-in for the keys that the native key library libvivoseckey holds for the security-key SDK
 * (com.vivo.seckeysdk) and that the app's backend shares: one AES-256 key for each kind of AES key
 * the SDK names (SDKCipherNative.EncryptType AES and AES_FIXED), made once per process with
 * SecureRandom. ShadowSDKCipherNative works with them for the app, standin.backend.BackendServer
 * for the server side.
 *
 * A sealed value is a crypto.CipherPacket: the key's tag ("jnisgmain@" and the owning package),
 * key version 1, the SDK's package type for the data (5 AES, 16 fixed AES), then the payload: a
 * 12-byte random IV and the AES-GCM ciphertext with its 16-byte tag. The packet header is the GCM
 * associated data, so a changed header fails like changed ciphertext.
 */
package standin.seckey;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SDKCipherNative;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.CipherPacket;

/**
 * Keys live only in memory: key() is synchronized, makes 32 random bytes per type on first use and
 * refuses any other type with 154, so a packet from another process never opens. seal encodes the
 * header once with no payload to use as GCM associated data, then encodes the full packet with IV
 * and ciphertext. open checks the token, then the version, then the package type (153, 185, 154),
 * needs at least 28 payload bytes (12 IV plus 16 tag) and uses the bytes in front of the payload
 * as associated data. Any JCE failure becomes code 1000.
 */
public final class SecKeys {
    /** The one key version these keys have; requests naming 0 mean the current one. */
    public static final int KEY_VERSION = SecurityKeyCipher.KEY_VERSION_1;

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<SDKCipherNative.EncryptType, SecretKeySpec> KEYS =
            new EnumMap<>(SDKCipherNative.EncryptType.class);

    private SecKeys() {
    }

    /** Makes the keys of this process now (they are otherwise made on first use). */
    public static void load() throws SecurityKeyException {
        key(SDKCipherNative.EncryptType.AES);
        key(SDKCipherNative.EncryptType.AES_FIXED);
    }

    /** Encrypts {@code plain} with the key of {@code type}, as a packet tagged for {@code owner}. */
    public static byte[] seal(SDKCipherNative.EncryptType type, String owner, byte[] plain)
            throws SecurityKeyException {
        if (plain == null || plain.length == 0 || owner == null || owner.isEmpty()) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        SecretKeySpec key = key(type);
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] header = new CipherPacket(keyName(owner), KEY_VERSION, packageType(type), null).encodeHeader();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(header);
            byte[] sealed = cipher.doFinal(plain);
            byte[] payload = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, payload, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, payload, IV_LENGTH, sealed.length);
            return new CipherPacket(keyName(owner), KEY_VERSION, packageType(type), payload).encode();
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException("aes encrypt error", 1000);
        }
    }

    /** Decrypts a packet that {@link #seal} made with the key of {@code type} for {@code owner}. */
    public static byte[] open(SDKCipherNative.EncryptType type, String owner, byte[] data)
            throws SecurityKeyException {
        if (data == null || data.length == 0 || owner == null || owner.isEmpty()) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        SecretKeySpec key = key(type);
        CipherPacket packet = CipherPacket.parse(data);
        if (!keyName(owner).equals(packet.getToken())) {
            throw new SecurityKeyException("security key not match", 153);
        }
        if (packet.getKeyVersion() != KEY_VERSION) {
            throw new SecurityKeyException("key version not found", 185);
        }
        if (packet.getEncryptType() != packageType(type)) {
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        }
        byte[] payload = packet.getPayload();
        if (payload.length < IV_LENGTH + TAG_BITS / 8) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] header = Arrays.copyOf(data, data.length - payload.length);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, payload, 0, IV_LENGTH));
            cipher.updateAAD(header);
            return cipher.doFinal(payload, IV_LENGTH, payload.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException("aes decrypt error", 1000);
        }
    }

    private static String keyName(String owner) {
        return CipherPacket.SOFT_TAG_PREFIX + "@" + owner;
    }

    private static int packageType(SDKCipherNative.EncryptType type) {
        return type == SDKCipherNative.EncryptType.AES_FIXED
                ? SecurityKeyCipher.PKGTYPE_FIXED_AES_ENCRYPT : SecurityKeyCipher.PKGTYPE_AES_ENCRYPT;
    }

    private static synchronized SecretKeySpec key(SDKCipherNative.EncryptType type) throws SecurityKeyException {
        if (type != SDKCipherNative.EncryptType.AES && type != SDKCipherNative.EncryptType.AES_FIXED) {
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        }
        SecretKeySpec key = KEYS.get(type);
        if (key == null) {
            byte[] bytes = new byte[32];
            RANDOM.nextBytes(bytes);
            key = new SecretKeySpec(bytes, "AES");
            KEYS.put(type, key);
        }
        return key;
    }
}
