/*
 * Parses and validates a Base64-encoded binary header that binds a cipher mode and a payload to a
 * package name. The static builders decode the string and construct an instance, and the
 * constructor runs initHeader. initHeader checks the length prefix, compares the stored CRC32 with
 * the bytes from offset 12 on, then reads fields in order: version, cipher mode, tag, package
 * name, label, and optional extra info, payload and signature. The tag must equal the mode string
 * of the builder used, and the package name must match the app or an expected caller name. A
 * static cache keeps parsed headers per encoded string for cipher mode lookups.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

import com.vivo.security.protocol.utils.NumericUtils;
import crypto.SecurityLog;

public class SecurityLevelProtocolPackage {
    //逻辑一：构造器方式
    public static String constructorMode = "forConstructor"; //构造器方式
    //逻辑二：方法方式
    public static String methodMode = "forMethod"; //方法方式

    /**
     * Maps the Base64 string to its parsed package; only successful parses are stored, and entries
     * are never removed.
     */
    public static HashMap packageCache = new HashMap();
    public String charset = "UTF-8";
    public Context context;
    public int version;
    public int cipherMode;
    /**
     * Layout: bytes 0-3 declared length, 4-11 CRC, 12-13 version, 14-17 cipher mode, 18 tag
     * length; after that, each field is a one-byte length followed by its bytes.
     */
    public byte[] headerBytes = null; //比headerData多前4个字节(headerData长度)
    public String tag = "";
    public String packageName = "";
    public String label = "";
    public String extraInfo = "";
    public byte[] payload = new byte[0];
    public byte[] signature = new byte[0];
    /**
     * Null or empty means the header's package name must equal the app's own package name.
     */
    public String expectedPackageName;
    /**
     * When false, verifyCrc returns true without inspecting the bytes; every builder in this class
     * passes true.
     */
    public boolean crcCheck = true;

    //初始化头信息，包括设置对应的版本号，验签应用包名，标签，头签名配置
    public SecurityLevelProtocolPackage(Context context, String packageName, byte[] headerBytes, boolean crcCheck, String mode) throws SecurityKeyException {
        // Checked first because parseHeaderLength and verifyCrc index into the array with no empty
        // check of their own.
        if (headerBytes == null || headerBytes.length == 0) {
            throw new SecurityKeyException("Entry body must not be empty", 1000);
        }
        this.context = context;
        this.expectedPackageName = packageName;
        this.headerBytes = headerBytes;
        this.crcCheck = crcCheck;
        initHeader(mode);
    }

    //读取密钥模式
    public static int resetVivoCipherMode(Context context, String hashPath) {
        int cipherMode;
        // Looks in the cache first. On a miss it parses in method mode with no expected name, so
        // the header must carry the app's own package name. Any SecurityKeyException, whether from
        // decoding, CRC, tag or package checks, is logged and yields 4 instead of propagating.
        // Nothing is cached then, so the next call parses again.
        try {
            SecurityLevelProtocolPackage localPackage = (SecurityLevelProtocolPackage) packageCache.get(hashPath);
            if (localPackage == null) {
                localPackage = SecurityLevelProtocolPackage.buildProtocolPackageForMethod(context, null, hashPath);
                packageCache.put(hashPath, localPackage);
            }
            cipherMode = localPackage.getCipherMode();

            SecurityLog.logInfo("SecurityKey", "resetVivoCipher buildProtocolPackageForMethod cipherMode=" + cipherMode + ",mode=" + SecurityKeyCipher.modeToString(cipherMode));
        } catch (SecurityKeyException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            cipherMode = 4;
        }
        return cipherMode;
    }

    //构造器方式创建安全包
    public static SecurityLevelProtocolPackage buildProtocolPackageForConstructor(Context context, String packageName, String hashPath) throws SecurityKeyException {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; it is rethrown as
            // a SecurityKeyException with code -1000, so callers see only that exception type.
            SecurityLevelProtocolPackage protocolPackage = createProtocolPackage(context, packageName, Base64.decode(hashPath, 3), true, constructorMode);
            return protocolPackage;
        } catch (IllegalArgumentException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    public static SecurityLevelProtocolPackage createProtocolPackage(Context context, String packageName, byte[] headerBytes, boolean crcCheck, String mode) throws SecurityKeyException {
        return new SecurityLevelProtocolPackage(context, packageName, headerBytes, crcCheck, mode);
    }

    //构造器方式创建安全包
    public static SecurityLevelProtocolPackage buildProtocolPackageNoTag(Context context, String hashPath) throws SecurityKeyException {
        // A null expected name means the header must name the app's own package.
        return buildProtocolPackageForConstructor(context, null, hashPath);
    }

    //方法方式创建安全包
    public static SecurityLevelProtocolPackage buildProtocolPackageForMethod(Context context, String packageName, String hashPath) throws SecurityKeyException {
        try {
            // Same path as the constructor builder but with methodMode, so the header's tag must
            // be "forMethod".
            return createProtocolPackage(context, packageName, Base64.decode(hashPath, 3), true, methodMode);
        } catch (IllegalArgumentException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    //通过数值判断保护模式: 设置线程为保护模式的方式(0-无保护模式 1-SDK保护模式 2-APP保护模式)
    public static String protectionModeToString(int cipherMode) {
        // These ints match the ordinals of ProtectionThreadMode; END (3) and any other value give
        // "UNKNOWN".
        switch(cipherMode) {
            case 0:
                return "NONE";
            case 1:
                return "SDK_PROTECTION";
            case 2:
                return "APP_PROTECTION";
            default:
                return "UNKNOWN";
        }
    }

    public void setCipherMode(int mode) {
        cipherMode = mode;
    }

    public void initHeader(String mode) throws SecurityKeyException {
        // Only validates; the returned length is not used further. Length and CRC are checked
        // before any field is read, so a corrupted array is rejected before parsing starts.
        parseHeaderLength();

        //校验CRC
        verifyCrc();

        try {
            parseHeaderFields(mode);
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        }
    }

    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    //解析各个字段
    public void parseHeaderFields(String mode) throws SecurityKeyException, UnsupportedEncodingException {
        // Version occupies bytes 12-13, and only 1 is accepted; anything else raises code 181.
        int version = readVersion();
        if (version != 1) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + getClass(), 181);
        }else {
            setVersion(version);

            //读取VivoCipherMode
            byte[] headerdata = getHeaderBytes();
            if (headerdata.length >= 17) {
                byte[] cipherModeBytes = new byte[4];
                // Cipher mode comes from the four bytes at offsets 14-17, converted by
                // NumericUtils.bytesToInt.
                System.arraycopy(headerdata, 14, cipherModeBytes, 0, cipherModeBytes.length);
                setCipherMode(NumericUtils.bytesToInt(cipherModeBytes));

                //读取tag
                int tagLen = NumericUtils.bytesToInt(new byte[]{headerdata[18]});
                byte[] tagBytes = new byte[tagLen];
                if (headerdata.length >= (18 + tagLen)) {
                    System.arraycopy(headerdata, 19, tagBytes, 0, tagBytes.length);
                    String tag = new String(tagBytes, charset);
                    // The tag must equal the builder's mode string exactly. A mismatch raises 181,
                    // like the version and package checks, while truncated fields raise 150.
                    if (!mode.equals(tag)) {
                        throw new SecurityKeyException("Unsupported tag=" + tag + " for this Header + " + getClass(), 181);
                    }else {
                        setTag(tag);

                        //读取安全pkg包名
                        int packageNameLen = NumericUtils.bytesToInt(new byte[]{headerdata[19 + tagLen]});
                        byte[] packageNameBytes = new byte[packageNameLen];
                        if (headerdata.length >= (19 + packageNameLen)) {
                            System.arraycopy(headerdata, 20 + tagLen, packageNameBytes, 0, packageNameBytes.length);
                            String protocolPkgName = new String(packageNameBytes, charset);
                            String appPkgName = context.getPackageName();
                            // With no expected name, the package name in the header must equal the
                            // app's own package. Otherwise the expected name (an SDK caller's class
                            // name) must equal the header's name or lie inside that package.
                            if (TextUtils.isEmpty(expectedPackageName)){
                                //安全pkg包名和app包名比对,一致时才允许走走下去
                                if(!appPkgName.equals(protocolPkgName)) {
                                    throw new SecurityKeyException("Unsupported protocol_packageName of:" + protocolPkgName + " for this Header + " + getClass() + ",expected to be app_packageName=" + appPkgName + ", but " + protocolPkgName, 181);
                                }
                            } else {
                                //安全pkg包名和传入的包名比对,一致时才允许走走下去

                                if (!expectedPackageName.equals(protocolPkgName) && !expectedPackageName.startsWith(protocolPkgName + ".")) {
                                    throw new SecurityKeyException("Unsupported protocol_packageName of:" + protocolPkgName + " for this Header + " + getClass() + ",expected to be " + expectedPackageName + ", but " + protocolPkgName, 181);
                                }
                            }

                            // Stored only after the check passes, so a rejected header never sets
                            // packageName.
                            setPackageName(protocolPkgName);

                            //读取标签
                            int labelLen = NumericUtils.bytesToInt(new byte[]{headerdata[20 + tagLen + packageNameLen]});
                            byte[] labelBytes = new byte[labelLen];
                            if (headerdata.length >= (21 + tagLen + packageNameLen + labelLen)) {
                                System.arraycopy(headerdata, 21 + tagLen + packageNameLen, labelBytes, 0, labelBytes.length);
                                String label = new String(labelBytes, charset);
                                setLabel(label);

                                //读取附加信息
                                if ((21 + tagLen + packageNameLen + labelLen) < headerdata.length) {
                                    int extraInfoLen = NumericUtils.bytesToInt(new byte[]{headerdata[21 + tagLen + packageNameLen + labelLen]});
                                    byte[] extraInfoBytes = new byte[extraInfoLen];
                                    if (headerdata.length >= (22 + tagLen + packageNameLen + labelLen + extraInfoLen - 1)) {
                                        System.arraycopy(headerdata, 22 + tagLen + packageNameLen + labelLen, extraInfoBytes, 0, extraInfoBytes.length);
                                        String extraInfo = new String(extraInfoBytes, charset);
                                        setExtraInfo(extraInfo);

                                        //读取payload
                                        if ((22 + tagLen + packageNameLen + labelLen + extraInfoLen) < headerdata.length) {
                                            // With tag 9, package 15, label 0 and extra 0 bytes
                                            // long, this length byte is at offset 22 + 9 + 15 =
                                            // 46.
                                            int payloadLen = NumericUtils.bytesToInt(new byte[]{headerdata[22 + tagLen + packageNameLen + labelLen + extraInfoLen]});
                                            byte[] payloadBytes = new byte[payloadLen];
                                            if (headerdata.length >= (23 + tagLen + packageNameLen + labelLen + extraInfoLen + payloadLen - 1)) {
                                                System.arraycopy(headerdata, 23 + tagLen + packageNameLen + labelLen + extraInfoLen, payloadBytes, 0, payloadBytes.length);
                                                setPayload(payloadBytes);

                                                //读取签名
                                                if ((23 + tagLen + packageNameLen + labelLen + extraInfoLen + payloadLen) < headerdata.length) {
                                                    // The signature is the last field read; any bytes
                                                    // after it are ignored.
                                                    int signLen = NumericUtils.bytesToInt(new byte[]{headerdata[23 + tagLen + packageNameLen + labelLen + extraInfoLen + payloadLen]});
                                                    byte[] signBytes = new byte[signLen];
                                                    if (headerdata.length >= (24 + tagLen + packageNameLen + labelLen + extraInfoLen + payloadLen + signLen - 1)) {
                                                        System.arraycopy(headerdata, 24 + tagLen + packageNameLen + labelLen + extraInfoLen + payloadLen, signBytes, 0, signBytes.length);
                                                        setSignature(signBytes);
                                                    }else {
                                                        throw new SecurityKeyException("crypto header problem", 150);
                                                    }
                                                }
                                            }else {
                                                throw new SecurityKeyException("crypto header problem", 150);
                                            }
                                        }
                                    }else {
                                        throw new SecurityKeyException("crypto header problem", 150);
                                    }
                                }
                            }else {
                                throw new SecurityKeyException("crypto header problem", 150);
                            }
                        }else {
                            throw new SecurityKeyException("crypto header problem", 150);
                        }
                    }
                }else {
                    throw new SecurityKeyException("crypto header problem", 150);
                }

            }else {
                throw new SecurityKeyException("crypto header problem", 150);
            }

        }
    }

    public void setSignature(byte[] sign) {
        signature = sign;
    }

    //判定crc数值
    public boolean verifyCrc() throws SecurityKeyException {
        if (!crcCheck){
            return true;
        }
        if (headerBytes == null) {
            throw new SecurityKeyException("The haeder bytes must not be empty", 181);
        }
        // The stored CRC sits in bytes 4-11. It covers every byte from offset 12 to the end of the
        // array, not just up to the declared length.
        byte[] crcBytes = new byte[8];  //Crc的长度
        byte[] headerdata = new byte[headerBytes.length - 12];  //headerdata的长度
        System.arraycopy(headerBytes, 4, crcBytes, 0, crcBytes.length);  //Crc的数据
        System.arraycopy(headerBytes, 12, headerdata, 0, headerdata.length);  //headerdata的数据
        long expectCRC = NumericUtils.bytesToLong(crcBytes);
        CRC32 crc32 = new CRC32();
        crc32.update(headerdata);
        long actualCRC = crc32.getValue();
        // A mismatch uses code 1000, the same code the constructor uses for an empty array.
        if (expectCRC != actualCRC) {
            throw new SecurityKeyException("header data verify failed，expect the CRC for " + expectCRC + " but get" + actualCRC, 1000);
        }
        return true;
    }

    //读取包头长度
    public int parseHeaderLength() throws SecurityKeyException {
        byte[] headerlenbyte = new byte[4];
        System.arraycopy(headerBytes, 0, headerlenbyte, 0, 4);
        // The declared length must be positive and not exceed the array; a longer array is still
        // accepted.
        int len = NumericUtils.bytesToInt(headerlenbyte);

        if (len <= 0) {
            throw new SecurityKeyException("Illegal header length:" + len, 181);
        }
        if (headerBytes.length < len) {
            throw new SecurityKeyException("Header length great than entry length,entry length:" + headerBytes.length + ",header length:" + len, 181);
        }
        return len;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    //读取版本号
    public int readVersion() throws SecurityKeyException {
        byte[] version = new byte[2];  //版本号的长度
        System.arraycopy(headerBytes, 12, version, 0, version.length);  //版本号的数据
        return NumericUtils.bytesToInt(version);
    }

    public void setPackageName(String pkgname) {
        packageName = pkgname;
    }

    public int getCipherMode() {
        return cipherMode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Same constants in the same order as SDKCipherConfig.ProtectionThreadMode, so the two enums'
     * ordinals line up and both match protectionModeToString.
     */
    public enum ProtectionThreadMode {
        NONE, SDK_PROTECTION, APP_PROTECTION, END;

        private ProtectionThreadMode() {
        }
    }
}
