/*
 * Rewrites the a=fingerprint lines of SDP-style text, encrypting each fingerprint value with
 * AES-GCM plus Base64 for sending and reversing that on receipt. Both methods find each such line
 * and cut out the value between the 14-character prefix and the trailing CRLF. They transform the
 * value with the key, IV and AAD of the given security parameter, then splice the result back,
 * keeping all other text. A null parameter returns the text unchanged.
 */
package app.device;

import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.RtcLog;

import rtc.AesGcmCrypto;
import rtc.P2pSecurityParam;

/**
 * AES-GCM加密相关工具类
 *
 */
public abstract class AesGcmUtil {

    private static final String TAG = "AesGcmUtil";

    public static String decryptFingerprints(String str, P2pSecurityParam p2pSecurityParam) {
        if (p2pSecurityParam != null) {
            RtcLog.error(TAG, "AesGcmEncrypt 开始解密");
            // Lazy match up to the first CRLF; since the dot does not cross line breaks, each
            // match is exactly one fingerprint line.
            Pattern pattern = Pattern.compile("(a=fingerprint:.*?\\r\\n)");
            Matcher matcher = pattern.matcher(str);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String mfString = matcher.group(0);
                // Example: for a=fingerprint:sha-256 AB\r\n (26 chars), substring(14) leaves 12
                // chars and keeping the first 26-16=10 gives sha-256 AB.
                String fingerPrintContent = mfString.substring(14).substring(0, (mfString.length() - 16));
                RtcLog.error(TAG, "解密 fingerPrintContent:" + fingerPrintContent);
                // A plain sha-256 value means the text is not encrypted, so the original string is
                // returned as is, including when earlier lines in this pass were already
                // decrypted.
                if (!fingerPrintContent.startsWith("sha-256")){
                    byte[] aesDecrypt = AesGcmCrypto.decrypt(Base64.getDecoder().decode(fingerPrintContent),
                            p2pSecurityParam.key, p2pSecurityParam.iv, p2pSecurityParam.aad);
                    RtcLog.info(TAG, "解密 aesDecrypt:" + new String(aesDecrypt));
                    matcher.appendReplacement(sb, "a=fingerprint:" + new String(aesDecrypt) + "\r\n");
                }else{
                    return str;
                }
            }
            matcher.appendTail(sb);
            str = sb.toString();
        }
        return str;
    }

    public static String encryptFingerprints(String str, P2pSecurityParam p2pSecurityParam) {
        if (p2pSecurityParam != null) {
            RtcLog.error(TAG, "AesGcmEncrypt 开始加密");
            Pattern pattern = Pattern.compile("(a=fingerprint:.*?\\r\\n)");
            Matcher matcher = pattern.matcher(str);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String mfString = matcher.group(0);
                String fingerPrintContent = mfString.substring(14).substring(0, (mfString.length() - 16));
                RtcLog.error(TAG, "加密 fingerPrintContent:" + fingerPrintContent);
                byte[] aesEncrypt = AesGcmCrypto.encrypt(fingerPrintContent.getBytes(),
                        p2pSecurityParam.key, p2pSecurityParam.iv, p2pSecurityParam.aad);
                // An empty cipher result abandons the whole rewrite and returns the original text.
                if (aesEncrypt.length == 0) {
                    return str;
                }
                String replace = Base64.getEncoder().encodeToString(aesEncrypt);
                RtcLog.error(TAG, "加密 aesEncrypt:" + replace);
                matcher.appendReplacement(sb, "a=fingerprint:" + replace + "\r\n");
            }
            matcher.appendTail(sb);
            str = sb.toString();
        }
        return str;
    }
}
