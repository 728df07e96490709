/*
 * Encrypts and decrypts app payloads with native AES and wraps the ciphertext in a CryptoEntry
 * whose header carries an encrypt type, a key version and a key token. aesEncryptBinary and
 * aesDecryptBinary are the core pair. Encryption writes type 5, key version 2 and a token built
 * from the package name. Decryption accepts only type 5 entries whose token has that prefix or
 * whose version is 2. The string, POST and URL methods wrap that pair in text encodings, using
 * either the native Base64 routines or Android Base64 with URL-safe flags. Every encrypt and
 * decrypt path requires the MobileAgentManager singleton to report initialized, or it throws
 * JVQException 503.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VivoSecurityCipher {

    /**
     * This is the key length passed to every native AES call in this class.
     */
    public static final int AES_KEY_LENGTH_128 = 128;

    /**
     * Encrypted URLs take the form base?jvq_param=ciphertext, and the POST methods use the same
     * jvq_param name as their only map key.
     */
    private static final String ENCRYPT_URL_FORMAT = "%s?jvq_param=%s";
    /**
     * This is the upper bound on the full encrypted URL length, checked by both URL methods;
     * setUrlMaxLen changes it for this instance only.
     */
    private int urlMaxLen = 2048; //encrypt url's max len
    /**
     * This stays null unless the constructor receives a non-null context, and aesEncryptBinary
     * reads the package name from it.
     */
    private Context mContext = null;

    public Map<String, String> aesEncryptPostParams(Map<String, String> signDataMap)
            throws JVQException{
        return aesEncryptPostParams(signDataMap, false);
    }

    /**
     * Encrypt the APP request parameters  to ciphertext
     * @param signDataMap
     * @param fix_payload_null
     * @return
     * @throws JVQException
     */
    public Map<String, String> aesEncryptPostParams(Map<String, String> signDataMap, boolean fix_payload_null)
            throws JVQException {
        // A null map and an empty map are both rejected with code 501.
        if (signDataMap == null || signDataMap.size() == 0) {
            String errStr = "invalid input params!";
            throw new JVQException(errStr, 501);
        }

        // The SDK is not initialized
        if (!MobileAgentManager.getInstance().checkInited()) {
            String errStr = "not inited or init failed!";
            throw new JVQException(errStr, 503);
        }
        try {
            //request parameter
            String paramsStr = fix_payload_null ?CommonUtils.joinMapString_new(signDataMap, false, true)
                    :CommonUtils.joinMapString_old(signDataMap, false, true);
            //encrypt data
            byte[] encryptBytes = aesEncryptBinary(paramsStr.getBytes("utf-8"));
            // This native Base64 step is undone by aesDecryptResponse, which calls
            // nativeBase64Decrypt before aesDecryptBinary.
            encryptBytes = SecurityCryptor.nativeBase64Encrypt(encryptBytes);

            Map<String, String> encryptParams = new HashMap<String, String>();
            encryptParams.put("jvq_param", new String(encryptBytes, "US-ASCII"));
            return encryptParams;
        } catch (Exception e) {
            // Any failure here, including a JVQException from aesEncryptBinary such as the 507
            // size limit, reaches the caller as code 520.
            SLog.e(MobileAgentManager.TAG, "aesEncryptPostParams", e);
            throw new JVQException(520);
        }
    }

    /**
     * aesEncryptString and aesDecryptString share these flags, so both use the URL-safe alphabet
     * with no line breaks and no '=' padding. Changing the flags on only one side would stop
     * decoding from working.
     */
    public final int BASE64_FLAG = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    public VivoSecurityCipher(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            // If initialization fails here the error is only logged, so later encrypt or decrypt
            // calls on this instance throw 503.
            if (!MobileAgentManager.getInstance().checkInited()) {
                try {
                    SLog.w(MobileAgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    SLog.e(MobileAgentManager.TAG, "VivoSecurityCipher", e);
                }
            }
        }
    }

    public static String getVersion(){
        return "securitysdk-v1.4.8-62312b67d";
    }

    /**
     *  sdk  decrypt method binary
     * @param encryptBytes the byte[] entry
     * @return
     * @throws JVQException
     */
    public byte[] aesDecryptBinary(byte[] encryptBytes) throws JVQException{
        if (encryptBytes == null) {
            String errStr = "invalid input params!";
            throw new JVQException(errStr, 501);
        }

        //the sdk is not inited!
        if (!MobileAgentManager.getInstance().checkInited()) {
            String errStr = "not inited or init failed!";
            throw new JVQException(errStr, 503);
        }

        // Parsing happens outside the try below, so an exception from CryptoEntryFactory or
        // getHeader reaches the caller as thrown, not as 520.
        CryptoEntry entry = CryptoEntryFactory.getEntry(encryptBytes,false);
        CryptoHeader header = entry.getHeader();
        if(header == null){
            SLog.w(MobileAgentManager.TAG,"aesDecryptBinary CryptoHeader is null!");
            throw new JVQException("crypto header problem", 505);
        }
        // An empty key token is rejected with 505 before the type and version checks run.
        String keyToken = header.getKeyToken();
        if(TextUtils.isEmpty(keyToken)){
            SLog.w(MobileAgentManager.TAG,"aesDecryptBinary CryptoHeader packageName is empty!");
            throw new JVQException("crypto header problem", 505);
        }
        byte[] data = entry.getBody();
        if(data == null){
            SLog.w(MobileAgentManager.TAG,"aesDecryptBinary CryptoEntry body is null!");
            throw new JVQException("crypto body problem", 506);
        }

        try {
            // The checks run in this order. The encrypt type must be 5, or 509 is thrown. The body
            // may be at most 10485776 bytes, the 10485760-byte encrypt limit plus 16, or 508 is
            // thrown. Finally, the token must contain the prefix written by aesEncryptBinary or
            // the key version must be 2, or 510 is thrown.
            int keyVersion = header.getKeyVersion();
            //encrypt type check
            if (5 == header.getEncryptType()){
                //request's max len check
                if (data.length > 10485776) {
                    throw new JVQException("input length > 10M + 16", 508);
                }
                //encrypt keytoken match or keyVersion match 2
                if(keyToken.contains("jnisgmain@")
                        || 2 == keyVersion) {
                    byte[] result = SecurityCryptor.nativeAesDecrypt(data, VivoSecurityCipher.AES_KEY_LENGTH_128);
                    return result;
                } else {
                    SLog.w(MobileAgentManager.TAG,"keyToken or keyVersion error!");
                    throw new JVQException("keyToken or keyVersion error!", 510);
                }
            } else {
                SLog.w(MobileAgentManager.TAG,"encrypt type error!");
                throw new JVQException("encrypt type error!", 509);
            }
        } catch (Exception e) {
            // A JVQException is rethrown as a new instance with the same message and code, so
            // codes 508 to 510 reach the caller; any other exception becomes 520.
            SLog.e(MobileAgentManager.TAG, "aesDecryptBinary", e);
            if(e instanceof JVQException)
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            else{
                throw new JVQException(520);
            }
        }
    }
    /**
     * the string is base64  from server
     *
     * @param encryptStr
     * @return
     * @throws JVQException
     */
    public String aesDecryptResponse(String encryptStr) throws JVQException {
        if (TextUtils.isEmpty(encryptStr)) {
            String errStr = "invalid input params!";
            throw new JVQException(errStr, 501);
        }
        // The SDK is not initialized
        if (!MobileAgentManager.getInstance().checkInited()) {
            String errStr = "not inited or init failed!";
            throw new JVQException(errStr, 503);
        }
        try {
            // The input is read as US-ASCII bytes and decoded by the native Base64 routine, the
            // inverse of the step in aesEncryptPostParams and aesEncryptUrl.
            byte[] resultBytes = SecurityCryptor.nativeBase64Decrypt(encryptStr.getBytes("US-ASCII"));
            resultBytes = aesDecryptBinary(resultBytes);
            return new String(resultBytes, "utf-8");
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesDecryptResponse", e);
            if(e instanceof JVQException)
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            else{
                throw new JVQException(520);
            }
        }
    }

    public String aesDecryptString(String content) throws JVQException {
        try {
            // This expects text produced by aesEncryptString. Invalid Base64 makes Base64.decode
            // throw IllegalArgumentException, which is caught below and gives an empty string,
            // while a JVQException from decryption still reaches the caller.
            byte[] binary = Base64.decode(content, BASE64_FLAG);
            binary = aesDecryptBinary(binary);
            return new String(binary, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
        } catch (IllegalArgumentException e) {
            SLog.e(MobileAgentManager.TAG, "IllegalArgumentException", e);
        }

        return "";
    }

    public byte[] aesEncryptBinary(byte[] data) throws JVQException {
        if (data == null) {
            String errStr = "invalid input params!";
            throw new JVQException(errStr, 501);
        }
        // 10485760 bytes is 10 × 1024 × 1024.
        if (data.length > 10485760) {
            throw new JVQException("input length > 10M", 507);
        }
        //the sdk is not inited!
        if (!MobileAgentManager.getInstance().checkInited()) {
            String errStr = "not inited or init failed!";
            throw new JVQException(errStr, 503);
        }

        CryptoEntry entry = CryptoEntryFactory.getEntry(1,false);
        try {
            // When mContext is null this call fails, and the catch below reports the failure as
            // 520.
            String packageName = mContext.getPackageName();
            //encrypt the data
            byte[] encryptData = SecurityCryptor.nativeAesEncrypt(data, VivoSecurityCipher.AES_KEY_LENGTH_128);
            // This token prefix and key version 2 are what aesDecryptBinary checks for when it
            // accepts an entry.
            String keyToken = "jnisgmain@" + packageName;
            entry.setKeyVersion(2);
            entry.setBody(encryptData);
            entry.setEncryptType(5);
            entry.setKeyToken(keyToken);
            // render runs only after the version, body, type and token are set, and before
            // getEntryBytes reads the result.
            entry.render();
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptBinary", e);
            if(e instanceof JVQException)
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            else{
                throw new JVQException(520);
            }
        }
        return entry.getEntryBytes();
    }

    public Map<String, String> aesEncryptPostParamsV2(Map<String, String> signDataMap)
            throws JVQException {
        return aesEncryptPostParams(signDataMap, true);
    }

    /**
     * encrypt string
     */
    public String aesEncryptString(String content) throws JVQException {
        try {
            byte[] binary = aesEncryptBinary(content.getBytes("UTF-8"));
            return Base64.encodeToString(binary, BASE64_FLAG);
        } catch (UnsupportedEncodingException e) {

        }
        // This return is reached only if UTF-8 is unsupported; an encryption failure reaches the
        // caller as a JVQException instead.
        return "";
    }

    /**
     * encrypt url
     *
     * @param url
     * @return encrypted  url
     * @throws JVQException
     */
    public String aesEncryptUrl(String url) throws JVQException {
        if (TextUtils.isEmpty(url)) {
            throw new JVQException("invalid input params!", 501);
        }
        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", 503);
        }
        try {
            String encrypeUrl = "";
            String baseUrl = CommonUtils.getBaseUrl(url);
            String paramsStr = CommonUtils.encodeParameters(url, null);
            // A URL whose parameter string or base part comes back empty is returned unchanged,
            // not encrypted.
            if (TextUtils.isEmpty(paramsStr) || TextUtils.isEmpty(baseUrl)) {
                SLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }
            byte[] encryByte = aesEncryptBinary(paramsStr.getBytes("utf-8"));
            encryByte = SecurityCryptor.nativeBase64Encrypt(encryByte);
            // For base B and ciphertext C the result is "B?jvq_param=C", and its full length is
            // then compared with urlMaxLen, which defaults to 2048.
            encrypeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl, new String(encryByte, "US-ASCII"));
            if (TextUtils.isEmpty(encrypeUrl) || encrypeUrl.length() > urlMaxLen) {
                SLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", 504);
            }
            return encrypeUrl;
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(520);
        }
    }

    public String aesEncryptUrlV2(String url) throws JVQException {
        if (TextUtils.isEmpty(url)) {
            throw new JVQException("invalid input params!", 501);
        }
        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", 503);
        }
        try {
            String encrypeUrl = "";
            String baseUrl = CommonUtils.getBaseUrl(url);
            String paramsStr = CommonUtils.encodeParameters(url, null);
            // Unlike aesEncryptUrl, this method parses the encoded parameters into a map and
            // rejoins them with joinMapString_new before encrypting, and the emptiness check
            // applies to the rejoined string.
            Map<String, String> signDataMap = CommonUtils.parseRequestParams(paramsStr);
            String paramNew = CommonUtils.joinMapString_new(signDataMap, true, true);
            if (TextUtils.isEmpty(paramNew) || TextUtils.isEmpty(baseUrl)) {
                SLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }
            byte[] encryByte = aesEncryptBinary(paramNew.getBytes("utf-8"));
            encryByte = SecurityCryptor.nativeBase64Encrypt(encryByte);
            encrypeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl, new String(encryByte, "US-ASCII"));
            if (TextUtils.isEmpty(encrypeUrl) || encrypeUrl.length() > urlMaxLen) {
                SLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", 504);
            }
            return encrypeUrl;
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(520);
        }
    }

    /**
     * get urlMaxLen , default 2048byte
     *
     * @return urlMaxLen
     */
    public int getUrlMaxLen() {
        return urlMaxLen;
    }

    /**
     * set urlMaxLen, default 2048byte
     *
     * @param urlMaxLen
     */
    public void setUrlMaxLen(int urlMaxLen) {
        // There is no range check: with zero or a negative value every encrypted URL exceeds the
        // limit, so both URL methods fail whenever they get past the empty-parameter check.
        this.urlMaxLen = urlMaxLen;
    }

}
