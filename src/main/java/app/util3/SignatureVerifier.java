/*
 * Computes a hex fingerprint of an installed package's signing certificate and compares it with
 * fixed lists. getSignatures fetches the certificates from PackageManager, getPackageDigest hashes
 * the first one with the named algorithm through computeDigest, and isTrustedPackage uppercases
 * the SHA-256 result and looks it up in sha256Hashes. Only the SHA-256 list is consulted by
 * isTrustedPackage.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Abstract and made up only of static members; the lists are filled once when the class loads.
 */
public abstract class SignatureVerifier {
    /**
     * Stored as uppercase hex strings; entries at the same position in the three lists were added
     * together.
     */
    public static ArrayList md5Hashes = new ArrayList<>();
    public static ArrayList sha1Hashes = new ArrayList<>();
    public static ArrayList sha256Hashes = new ArrayList<>();

    static {
        md5Hashes.add("CB3817D94474EE58AB37D0825BD25F69");
        sha1Hashes.add("283D60DDCD20C56EA1719CE90527F1235AE80EFA");
        sha256Hashes.add("BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02");
        md5Hashes.add("167ED5F1830E8B0216826F0463ED4B1D");
        sha1Hashes.add("554A29CE2776D9BA961BF496F9D5A38FD45E1500");
        sha256Hashes.add("915191FCCF5058FA4B21C9C8EA8897040D313D18838850E986FC00055117D1DB");
        md5Hashes.add("64FD7E8B39956DA855D0F90CEFB8B5D4");
        sha1Hashes.add("0273E95E2365DF1830F2BC6A9D4B443386E57BD4");
        sha256Hashes.add("6C0BE8B736A4C99A5A9D699F361407CA58DFEC968A571A7B12B6D68C055EE6F4");
        md5Hashes.add("DFAE06FBDCFB336619B8C0BD12B13A24");
        sha1Hashes.add("C3826D6196226AF4A920E06A68F80EE6F763F673");
        sha256Hashes.add("CEA09EF5F1C3118587C016962CDC2289A0BAB9E33CB39F277277C1EAD3297C06");
        md5Hashes.add("F3954E6187BA6117C5B327DCC4C44570");
        sha1Hashes.add("D7A53A5D7C3D0EFB5E80168B4DB4E7B5DC52CB99");
        sha256Hashes.add("6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3");
        md5Hashes.add("CB8E7096DFC8E33DD1CBF23A2FA0F298");
        sha1Hashes.add("58F68BAE7403FB28FD690A52B921A2FE0243F56A");
        sha256Hashes.add("652725A4783A987867B58423A8F3EFE5F574BA41E171608917DE52FB6020C432");
        md5Hashes.add("04E650494D89D8E1E3016BEEDAED59B7");
        sha1Hashes.add("0AC5AB2D28F9BF41F4898CEF003F071581BE69C2");
        sha256Hashes.add("0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46");
        md5Hashes.add("CD833E563227DE9B4F5ADE8136734A01");
        sha1Hashes.add("0898FD7E2D4D98C5DF9115225A299351D17FEAB8");
        sha256Hashes.add("7E9256C549AB48CFE6CBC308C9666808D551A7004A130801CBDBA3336C0ED849");
    }

    /**
     * A package that is missing, has no signatures, or whose digest cannot be computed finds no
     * match and gives false. The uppercase step is needed because computeDigest produces lowercase
     * hex.
     */
    public static boolean isTrustedPackage(String packageName, Context context) {
        return sha256Hashes.contains(getPackageDigest(context, packageName, "SHA-256").toUpperCase());
    }

    /**
     * Each byte is masked to 0..255, and OR 256 then forces a three-digit hex string whose first
     * digit is dropped, which leaves exactly two lowercase digits. For example, byte 0x0A gives
     * 266, hex 10a, kept as 0a, and byte -1 gives 511, hex 1ff, kept as ff.
     */
    public static String computeDigest(Signature signature, String algorithm) {
        byte[] signatureBytes = signature.toByteArray();
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            if (instance != null) {
                for (byte b : instance.digest(signatureBytes)) {
                    sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                }
                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil2.logInfo("StaticCheckSign", e.toString());
        }
        // Returned when MessageDigest does not know the algorithm; callers compare it like any
        // other digest, so it never matches a stored hex fingerprint.
        return "error!";
    }

    /**
     * Returns null when the package is not found; otherwise it returns the signatures array from
     * the PackageInfo obtained with the given flags.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 64).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.logInfo("StaticCheckSign", e.toString());
            return null;
        }
    }

    /**
     * Only the first signature is hashed, since each recognized algorithm breaks out of the loop.
     * An algorithm other than MD5, SHA1 or SHA-256 walks every signature without hashing and
     * returns the initial value, as does a null signature array.
     */
    public static String getPackageDigest(Context context, String packageName, String algorithm) {
        int index;
        Signature[] signatures = getSignatures(context, packageName);
        String digest = "";
        if (signatures != null) {
            int length = signatures.length;
            index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Signature signature = signatures[index];
                if ("MD5".equals(algorithm)) {
                    digest = computeDigest(signature, "MD5");
                    break;
                } else if ("SHA1".equals(algorithm)) {
                    digest = computeDigest(signature, "SHA1");
                    break;
                } else if ("SHA-256".equals(algorithm)) {
                    digest = computeDigest(signature, "SHA-256");
                    break;
                } else {
                    index++;
                }
            }
        }
        return digest;
    }
}
