/*
 * Stand-in for libvivoseckey, the native key library behind com.vivo.seckeysdk.utils.SDKCipherNative
 * (init, notice, execute), which can't be had or loaded here. Under Robolectric, the app's host, a
 * native library is supplied as a shadow of its JNI class: this one does the operations the app
 * calls through SdkKeyCipher, AES encrypt and decrypt with the SDK's key (EncryptType AES) and its
 * fixed key (AES_FIXED), using the per-process keys of SecKeys. Other operations answer 103.
 */
package standin.seckey;

import android.content.Context;

import com.vivo.seckeysdk.utils.NativeRequest;
import com.vivo.seckeysdk.utils.NativeResponse;
import com.vivo.seckeysdk.utils.SDKCipherNative;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * init loads the keys and sets the volatile flag that notice reports. execute checks, in order, a
 * non-empty input, both enum ordinals in range (103) and a key version of 0 or 1 (185), then maps
 * ENCRYPT and DECRYPT to SecKeys.seal and open with the request's package name as owner. A thrown
 * SecurityKeyException becomes the response's error code, and the key version is set only on
 * success.
 */
@Implements(value = SDKCipherNative.class, isInAndroidSdk = false)
public class ShadowSDKCipherNative {
    private static volatile boolean started;

    @Implementation
    protected static boolean init(Context context) {
        if (context == null) {
            return false;
        }
        try {
            SecKeys.load();
        } catch (SecurityKeyException e) {
            return false;
        }
        started = true;
        return true;
    }

    /** Called before each operation: tells whether init has made the keys ready. */
    @Implementation
    protected static boolean notice() {
        return started;
    }

    @Implementation
    protected static NativeResponse execute(NativeRequest request) {
        NativeResponse response = new NativeResponse();
        try {
            if (request == null || request.getInput() == null || request.getInput().length == 0) {
                throw new SecurityKeyException("invalid input params!", 102);
            }
            SDKCipherNative.OperateType[] ops = SDKCipherNative.OperateType.values();
            SDKCipherNative.EncryptType[] types = SDKCipherNative.EncryptType.values();
            if (request.getOperateType() < 0 || request.getOperateType() >= ops.length
                    || request.getEncryptType() < 0 || request.getEncryptType() >= types.length) {
                throw new SecurityKeyException("invalid request params!", 103);
            }
            if (request.getKeyVersion() != 0 && request.getKeyVersion() != SecKeys.KEY_VERSION) {
                throw new SecurityKeyException("key version not found", 185);
            }
            SDKCipherNative.EncryptType type = types[request.getEncryptType()];
            switch (ops[request.getOperateType()]) {
                case ENCRYPT:
                    response.setOutput(SecKeys.seal(type, request.getPackageName(), request.getInput()));
                    break;
                case DECRYPT:
                    response.setOutput(SecKeys.open(type, request.getPackageName(), request.getInput()));
                    break;
                default:
                    throw new SecurityKeyException("invalid request params!", 103);
            }
            response.setKeyVersion(SecKeys.KEY_VERSION);
        } catch (SecurityKeyException e) {
            response.setErr(e.getErrorCode());
        }
        return response;
    }
}
