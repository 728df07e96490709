/*
 * Static helpers for the reporting and key code. They cover SHA-256 hashing of files and byte
 * arrays into uppercase hex, reading signer certificates from an archive's META-INF signature
 * blocks, a network check, a native library path lookup, a one-entry JSON wrapper and payload
 * truncation. Most helpers log failures and return an empty string, null or false instead of
 * throwing. parseCertificates does throw: it passes CertificateException to its caller.
 * reportSoData finds the current application Context through reflection and passes it to the data
 * reporter.
 */
package crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityUtils {
    /**
     * The flags value 4224 combines GET_PERMISSIONS (4096) and GET_META_DATA (128). An archive
     * that cannot be parsed yields "", an archive with no metadata yields null, and otherwise the
     * result is the named key's value, which is null when that key is absent.
     */
    public static String readMetaDataString(Context context, String archivePath) {
        PackageInfo packageArchiveInfo =
                context.getPackageManager().getPackageArchiveInfo(archivePath, 4224);
        if (packageArchiveInfo != null && packageArchiveInfo.applicationInfo.metaData == null) {
            return null;
        }
        return (packageArchiveInfo != null)
                ? packageArchiveInfo.applicationInfo.metaData.getString("com.saurik.substrate.main")
                : "";
    }

    public static String fileSha256(File file) {
        // Directories and missing paths give "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        // The file is read in 20 KB chunks, so large files are hashed without being loaded whole.
        byte[] buffer = new byte[20480];
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    instance.update(buffer, 0, read);
                } else {
                    break;
                }
            }
            // The 32-byte digest becomes 64 uppercase hex characters.
            return toHexString(instance.digest());
        } catch (Exception e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            return "";
        } finally {
            // The stream is closed on both success and failure; a failure to close is only logged.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    SecurityLog.logErrorThrowable(
                            "SecurityKey", "Error: " + closeError.getMessage(), closeError);
                }
            }
        }
    }

    /**
     * If put throws JSONException, the object stays empty and the method returns "{}".
     */
    public static String wrapJson(String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return jsonObject.toString();
    }

    public static String sha256(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(data);
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        } catch (Exception e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        }
        // This line is reached only after one of the catches, so callers get "" instead of an
        // exception, including for null input.
        return "";
    }

    public static void reportSoData(String message) {
        try {
            // currentActivityThread is reached by reflection. Anything thrown along the chain is
            // caught as a Throwable at the end of the method and logged.
            Object activityThread = ReflectHelper.invokeStaticMethod(
                    "android.app.ActivityThread",
                    "currentActivityThread",
                    new Class[0],
                    new Object[0]);
            if (activityThread != null) {
                Object application =
                        ReflectHelper.invokeMethod(
                                "android.app.ActivityThread",
                                "getApplication",
                                activityThread,
                                new Class[0],
                                new Object[0]);
                if (application != null && (application instanceof Context)) {
                    // The call uses fixed arguments: action type 7, count 0, version 21310 and
                    // error 182, with the given message as the payload.
                    DataReporter.reportData(
                            (Context) application,
                            7,
                            0,
                            21310,
                            182,
                            message);
                    SecurityLog.logInfo("SecurityKey", "loadSoCData end");
                }
            }
        } catch (Throwable th) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + th.getMessage(), th);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // Without ACCESS_NETWORK_STATE the state cannot be read, so the method assumes the
            // network is available and returns true. Any thrown error returns false instead.
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                    == PackageManager.PERMISSION_GRANTED) {
                SecurityLog.logInfo("SecurityKey", "granted permission ACCESS_NETWORK_STATE");
                NetworkInfo activeNetworkInfo =
                        ((ConnectivityManager)
                                        context.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getActiveNetworkInfo();
                // No active network, or one that is not connected, gives false.
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
            SecurityLog.logError(
                    "SecurityKey", "not granted permission android.permission.ACCESS_NETWORK_STATE");
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String[] getNativeLibraryDirs() {
        ClassLoader classLoader = SecurityUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        // The directories are parsed from the class loader's toString text. For example,
        // "...,nativeLibraryDirectories=[/x, /y]]]" becomes "/x, /y", which splits into "/x" and "
        // /y"; entries after the first keep their leading space. A null loader or text without the
        // marker gives null.
        String loaderDescription = classLoader.toString();
        int indexOf = loaderDescription.indexOf("nativeLibraryDirectories");
        if (indexOf != -1) {
            return loaderDescription.substring(indexOf)
                    .replace("nativeLibraryDirectories=[", "")
                    .replaceAll("]", "")
                    .split(",");
        } else {
            return null;
        }
    }

    public static Certificate[] parseCertificates(InputStream inputStream)
            throws CertificateException {
        Collection<? extends Certificate> generateCertificates =
                CertificateFactory.getInstance("X509").generateCertificates(inputStream);
        // Returns every certificate the stream holds, in the factory's order; a stream with none
        // gives an empty array.
        return (Certificate[]) generateCertificates.toArray(new Certificate[generateCertificates.size()]);
    }

    public static String toHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps negative bytes into 0-255, and single-digit values get a
            // leading zero. So 0x0A becomes "0A", and each byte gives exactly two characters
            // before the final uppercasing.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static Signature[] getApkSignatures(String apkPath) {
        Signature[] signatures = null;
        ZipFile zipFile = null;
        try {
            // Null or empty paths, and paths that do not exist, return null before the archive is
            // opened.
            if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
                return null;
            }
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (entries == null) {
                return null;
            }
            ArrayList certificateChains = new ArrayList();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry != null && !entry.isDirectory()) {
                    String name = entry.getName();
                    // Only non-directory entries under META-INF/ that end in .RSA or .DSA, in
                    // all-upper or all-lower case, are read. Mixed case such as ".Rsa" is skipped,
                    // and each matching entry adds one certificate array.
                    if (!TextUtils.isEmpty(name)
                            && name.startsWith("META-INF/")
                            && (name.endsWith(".RSA")
                                    || name.endsWith(".DSA")
                                    || name.endsWith(".rsa")
                                    || name.endsWith(".dsa"))) {
                        InputStream inputStream = zipFile.getInputStream(entry);
                        // A parse failure here leaves the loop. The Throwable catch logs it, and
                        // the method returns null because signatures is assigned only after the
                        // loop.
                        certificateChains.add(parseCertificates(inputStream));
                        inputStream.close();
                    }
                }
            }
            if (certificateChains.size() > 0) {
                ArrayList signatureList = new ArrayList();
                Iterator it = certificateChains.iterator();
                while (it.hasNext()) {
                    // All arrays are flattened into one list, and each certificate is wrapped as a
                    // platform Signature over its encoded form.
                    for (Certificate certificate : (Certificate[]) it.next()) {
                        signatureList.add(new Signature(certificate.getEncoded()));
                    }
                }
                signatures =
                        (Signature[])
                                signatureList.toArray(new Signature[signatureList.size()]);
            } else {
                // When no signature block is found, the method logs and returns null.
                SecurityLog.logError(
                        "SecurityKey",
                        "Package " + apkPath + " has no certificates; ignoring!");
            }
        } catch (IOException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "IOException", e);
        } catch (Throwable th) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + th.getMessage(), th);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    // close failures are ignored
                }
            }
        }
        return signatures;
    }

    public static byte[] truncateBytes(byte[] data) {
        // Null input, and arrays of at most 80 bytes, are returned as the same reference, not
        // copied. Longer arrays give a new copy of their first 80 bytes; for example, 120 bytes in
        // gives the first 80 out.
        if (data == null || data.length <= 80) {
            return data;
        }
        byte[] truncated = new byte[80];
        System.arraycopy(data, 0, truncated, 0, 80);
        return truncated;
    }
}
