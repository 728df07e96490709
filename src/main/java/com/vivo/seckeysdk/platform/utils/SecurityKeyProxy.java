/*
 * Adapts the SecurityKeyService interface onto a system key service reached by reflection. The
 * constructor instantiates the service's proxy class by name, and the operations that call
 * operate() send a fixed nine-argument vivoSecurityKeyOperate call and convert the reply with
 * toResult. Before calling operate(), each operation gathers the caller's package name and the
 * Base64 public key of the app's first signature. Both come from the Context stored by
 * isKeyAvailable, so that method must run first; otherwise both values are null. Inputs that fail
 * the size checks return resultCode -201 without reaching the service, and an unrecognized or null
 * reply becomes -1000.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.PublicKey;

import platform.cipher.SecurityKeyService;

import crypto.ReflectHelper;
import crypto.SecurityLog;

public class SecurityKeyProxy implements SecurityKeyService {
    public Object proxyObject = null;
    public String proxyClassName = "";
    public Context context = null;
    public String packageName = null;
    public String reservedText = "";
    public Object reservedObject = null;


    /**
     * The numeric ids differ from the ordinals: VK has id 4 but ordinal 3, and END has id 5 but
     * ordinal 4. Call sites use getId() or ordinal() one by one, so check which one a change
     * relies on.
     */
    public enum KeyType {
        NONE(0), //invalid
        EK(1), //encryption key
        SK(2), //sign key
        VK(4), //verify key
        END(5);

        private int id;

        KeyType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * The ordinals are sent to the service as the operation command (ENCRYPT is 1, DECRYPT is 2,
     * and so on). Inserting or reordering constants changes the numbers sent.
     */
    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        EXPORT_KEY,
        END
    }

    /**
     * The ordinals are sent as the encryption type, AES as 1 and RSA as 2, and they also select
     * the input size limits in encrypt and decrypt.
     */
    public enum EncryptType {
        NONE,
        AES,
        RSA,
        END
    }

    /**
     * Creates the service-side proxy instance once; later lookups use proxyClassName, so both
     * strings must name the same class.
     */
    public SecurityKeyProxy() {
        proxyClassName = "com.vivo.services.cipher.utils.SecurityKeyProxy";
        proxyObject = ReflectHelper.createInstance("com.vivo.services.cipher.utils.SecurityKeyProxy");
    }

    /**
     * Stores the context and derives the package name reported to the service. The system package
     * "android" gets the options appended, so options "cast" gives "android.cast". For "android"
     * with null options it returns false, but the context and package name have already been
     * stored. Any other package returns true.
     */
    @Override
    public boolean isKeyAvailable(Context context, String options) {
        if (context == null) {
            return false;
        }
        this.context = context;
        packageName = this.context.getPackageName();
        if (packageName.equals("android")) {
            if (options == null) {
                return false;
            }
            packageName = packageName + "." + options;
        }
        return true;
    }

    /**
     * Invokes vivoKeystoreGetUniqueID with no arguments and returns its string, or "" when the
     * reflective call yields null.
     */
    @Override
    public String getVersion() {
        Object version = ReflectHelper.invokeMethodByClassName(proxyClassName, "vivoKeystoreGetUniqueID",
                getProxyObject(), new Class[] {}, new Object[] {});
        if (version == null) {
            return "";
        }
        return (String)version;
    }

    /**
     * Sends command GET_UNIQUE_ID with no input data, key type NONE and key version 0, so no size
     * check applies.
     */
    @Override
    public VivoSecurityKeyResult generateKey(int keyId) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        return operate(keyId, OperateType.GET_UNIQUE_ID.ordinal(), EncryptType.NONE.ordinal(), KeyType.NONE.ordinal(),
                callerPackage, 0, null, sign, null);
    }

    @Override
    public VivoSecurityKeyResult deleteKey(int keyId, int encryptType) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        return operate(keyId, OperateType.EXPORT_KEY.ordinal(), EncryptType.NONE.ordinal(), encryptType, callerPackage,
                0, null, sign, null);
    }

    /**
     * Forwards to the five-argument encrypt with AES (1) and the EK id (1), so the 1 to 204800
     * byte AES limit applies.
     */
    @Override
    public VivoSecurityKeyResult digest(int keyId, byte[] inputData) {
        return encrypt(keyId, EncryptType.AES.ordinal(), KeyType.EK.getId(), null, inputData);
    }

    /**
     * Forwards to the six-argument decrypt as RSA with the SK id and passes encryptType in the
     * key-version slot. RSA input there is limited to 256 bytes.
     */
    @Override
    public VivoSecurityKeyResult wrap(int keyId, int encryptType, byte[] inputData) {
        return decrypt(keyId, EncryptType.RSA.ordinal(), KeyType.SK.getId(), encryptType, null, inputData);
    }

    /**
     * Forwards to the six-argument decrypt as AES with the EK id and passes encryptType as the key
     * version; input may be 1 to 204816 bytes.
     */
    @Override
    public VivoSecurityKeyResult unwrap(int keyId, int encryptType, byte[] inputData) {
        return decrypt(keyId, EncryptType.AES.ordinal(), KeyType.EK.getId(), encryptType, null, inputData);
    }

    /**
     * Forwards to the five-argument encrypt as RSA with the VK id (4), so input must be 1 to 245
     * bytes.
     */
    @Override
    public VivoSecurityKeyResult verify(int keyId, byte[] inputData) {
        return encrypt(keyId, EncryptType.RSA.ordinal(), KeyType.VK.getId(), null, inputData);
    }

    /**
     * Only null input is rejected; an empty array still goes to the service with command UPDATE
     * and encryptType as the key type.
     */
    @Override
    public VivoSecurityKeyResult sign(int keyId, int encryptType, byte[] inputData) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        if (inputData == null) {
            SecurityLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyId, OperateType.UPDATE.ordinal(), EncryptType.NONE.ordinal(), encryptType, callerPackage, 0,
                null, sign, inputData);
    }

    /**
     * Accepts 1 to 204800 bytes and sends command SIGN with key type taken from the SK ordinal
     * (2).
     */
    @Override
    public VivoSecurityKeyResult decrypt(int keyId, byte[] inputData) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        if (inputData == null || inputData.length == 0 || inputData.length > 204800) {
            SecurityLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyId, OperateType.SIGN.ordinal(), EncryptType.NONE.ordinal(), KeyType.SK.ordinal(),
                callerPackage, 0, null, sign, inputData);
    }

    /**
     * Accepts 1 to 205056 bytes and sends command VERIFY with key type from the VK ordinal (3).
     * The caller's encryptType travels in the key-version position.
     */
    @Override
    public VivoSecurityKeyResult encrypt(int keyId, int encryptType, byte[] inputData) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        if (inputData == null || inputData.length == 0 || inputData.length > 205056) {
            SecurityLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyId, OperateType.VERIFY.ordinal(), EncryptType.NONE.ordinal(), KeyType.VK.ordinal(),
                callerPackage, encryptType, null,
                sign, inputData);

    }

    /**
     * The size limit depends on encryptType: AES allows up to 204800 bytes and RSA up to 245. Any
     * other value only needs non-empty input.
     */
    public final VivoSecurityKeyResult encrypt(int keyId, int encryptType, int keyType,
                                          String reservedText, byte[] inputData) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        if (inputData == null || inputData.length == 0 ||
                (encryptType == EncryptType.AES.ordinal() && inputData.length > 204800) ||
                (encryptType == EncryptType.RSA.ordinal() && inputData.length > 245)) {
            SecurityLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyId, OperateType.ENCRYPT.ordinal(), encryptType, keyType,
                callerPackage, 0, reservedText, sign, inputData);
    }

    /**
     * Checked like encrypt but with larger ceilings, AES up to 204816 bytes and RSA up to 256.
     * keyVersion is passed through unchanged.
     */
    public final VivoSecurityKeyResult decrypt(int keyId, int encryptType, int keyType, int keyVersion, String reservedText,
                                          byte[] inputData) {
        String sign = getSignaturePublicKey();
        String callerPackage = getCallerPackage();
        if (inputData == null || inputData.length == 0 ||
                (encryptType == EncryptType.AES.ordinal() && inputData.length > 204816) ||
                (encryptType == EncryptType.RSA.ordinal() && inputData.length > 256)) {
            SecurityLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        return operate(keyId, OperateType.DECRYPT.ordinal(), encryptType, keyType,
                callerPackage, keyVersion, reservedText, sign, inputData);
    }

    // Calls the system service's vivoSecurityKeyOperate through reflection
    public final VivoSecurityKeyResult operate(int keyId, int operateCmd, int encryptType,
                                          int keyType, String packageName, int keyVersion,
                                          String reservedText, String sign, byte[] inputData) {
        String proxyClassName = this.proxyClassName;
        Object proxyObject = this.getProxyObject();
        // This parameter-type array must line up position by position with the objects array
        // below, because the lookup matches exact types. The boxed Integer values fill the int
        // parameters when invoked.
        Class<?>[] classes = new Class<?>[]{
                int.class, int.class, int.class,
                int.class, String.class, int.class,
                String.class, String.class, byte[].class
        };
        Object[] objects = new Object[]{
                keyId, operateCmd, encryptType, keyType, packageName, keyVersion,
                reservedText, sign, inputData
        };
        Object retObj = ReflectHelper.invokeMethodByClassName(proxyClassName, "vivoSecurityKeyOperate",
                proxyObject, classes, objects);
        return toResult(retObj);
    }

    /**
     * Copies the six fields from either of the two known service result classes into this
     * package's result type. A null reply or any other object gives resultCode -1000.
     */
    public final VivoSecurityKeyResult toResult(Object object) {
        VivoSecurityKeyResult result = null;
        if (object instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult retObj = (com.vivo.services.cipher.utils.VivoSecurityKeyResult) object;
            result = new VivoSecurityKeyResult(retObj.resultCode, retObj.operateData, retObj.keyVersion,
                    retObj.uniqueId, retObj.publicKeyHash, retObj.needUpdateKey);
        } else if (object instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult retObj = (android.security.keymaster.VivoSecurityKeyResult) object;
            result = new VivoSecurityKeyResult(retObj.resultCode, retObj.operateData, retObj.keyVersion,
                    retObj.uniqueId, retObj.publicKeyHash, retObj.needUpdateKey);
        }

        if (result == null) {
            return new VivoSecurityKeyResult(-1000);
        }
        return result;
    }

    public final Object getProxyObject() {
        return proxyObject;
    }

    /**
     * Prefers the name derived in isKeyAvailable, which may carry a suffix, then the context's own
     * package, and otherwise returns null.
     */
    public final String getCallerPackage() {
        if (packageName != null) {
            return packageName;
        }
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    /**
     * Reads the app's signatures with GET_SIGNATURES, takes the first, gets its public key through
     * a reflective call to Signature.getPublicKey, and returns the encoded key as Base64 with
     * DEFAULT flags, which insert line breaks. It returns null when the context is missing, no
     * signature or key is found, or an exception is thrown.
     */
    public final String getSignaturePublicKey() {
        if (context == null) {
            SecurityLog.logError("SecurityKeyProxy", "SecurityKeyContext is null");
            return null;
        }

        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        if (packageName != null && pm != null) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // If signatures were null, reading length would throw; the generic catch below
                // absorbs that and the method returns null.
                if (pkgInfo != null && pkgInfo.signatures.length > 0) {
                    Signature sign = pkgInfo.signatures[0];
                    // 签名公钥
                    PublicKey pk = (PublicKey) ReflectHelper.invokeMethod(Signature.class,
                            "getPublicKey", sign, new Class[] {}, new Object[] {});
                    if (pk != null) {
                        return new String(Base64.encode(pk.getEncoded(), Base64.DEFAULT));
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                SecurityLog.logErrorThrowable("SecurityKeyProxy", "NameNotFoundException", e);
            } catch (Exception e) {
                SecurityLog.logErrorThrowable("SecurityKeyProxy", "Exception", e);
            }
        }
        return null;
    }
}
