/*
 * Static helpers for the account SDK: reading an avatar bitmap from a file descriptor, per-account
 * long and shared boolean preferences in the "accountSdk_shared_info" file, masking emails and
 * phone numbers for display, RSA-encrypting strings with an embedded public key, and reading a
 * stream that may be gzipped. It also acts as a factory for the AIDL managers and presenters. It
 * picks the oversea or domestic class from AccountConfig's overseas flag and caches each manager
 * in that manager's own static field using double-checked locking. The FBE methods combine a
 * system property with UserManager to decide whether a listed app must wait for the user to
 * unlock. toVivoAccount2 sends an activity to login, to the account main screen or to the account
 * launcher.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.base.abspresenter.AbstractAccountInfoPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountChangeInterface;
import com.evmerel.account.base.constant.OverseaAppConstants;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manageroversea.GetAccountInfoOverseaManager;
import com.evmerel.account.base.manageroversea.AccountChangeOverseaManager;
import com.evmerel.account.base.manageroversea.VerifyPasswordOverseaManager;
import com.evmerel.account.base.passport.PassportChangePresenter;
import com.evmerel.account.base.presenter.OpenTokenPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountConfig;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AccountHelper {
    /**
     * Copies the whole descriptor into memory in 1 KB chunks and decodes the bytes in one call.
     * Returns null for a null descriptor, a read error or data BitmapFactory cannot decode. The
     * descriptor is closed first in finally, so the caller must not reuse it afterwards.
     */
    public static Bitmap getBitmapFromDescriptor(ParcelFileDescriptor pfd) {
        AccountLog.debug("AvatarContentResolverImpl", "getBitmap");
        if (pfd == null) {
            return null;
        }

        FileInputStream fs = null;
        ByteArrayOutputStream outStream = null;
        try {
            fs = new FileInputStream(pfd.getFileDescriptor());
            outStream = new ByteArrayOutputStream();

            int len = 0;
            final byte[] buffer = new byte[1024];
            // read returns -1 only at end of stream; writing just len bytes keeps stale bytes from
            // the previous chunk out of a short final chunk.
            while (-1 != (len = fs.read(buffer))) {
                outStream.write(buffer, 0, len);
            }
            final byte[] data = outStream.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            AccountLog.debug("AvatarContentResolverImpl", "getBitmap", e);
            return null;
        } finally {
            try {
                pfd.close();
            } catch (IOException e) {
                AccountLog.debug("AvatarContentResolverImpl", "pfd.close()", e);
            }
            try {
                outStream.close();
            } catch (IOException e) {
                AccountLog.debug("AvatarContentResolverImpl", "outStream.close", e);
            }
            try {
                fs.close();
            } catch (IOException e) {
                AccountLog.debug("AvatarContentResolverImpl", "fs.close()", e);
            }
        }
    }

    /**
     * Reads a long stored for the current account (key + openid).
     */
    public static long getLongPref(String key) {
        // The key is suffixed with the current openid so each account gets its own value, e.g. key
        // "lastSync" with openid "abc" reads "lastSyncabc". Any failure along the way leaves the
        // default 0.
        long longPref = 0L;
        try {
            String openId = AccountManagerProxy.getInstance().getOpenid();
            Context context = AccountBaseLib.getContext();
            SharedPreferences sp = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE);
            longPref = sp.getLong(key + openId, 0L);
        } catch (Exception ignored) {
        }
        return longPref;
    }

    /**
     * 邮箱脱敏
     *
     * @param address 电子邮箱地址
     */
    public static String maskEmail(String address) {
        if (TextUtils.isEmpty(address)) {
            return address;
        }
        if (address.contains("@")) {
            try {
                // If nothing follows "@", split drops the empty trailing part, so emailName[1]
                // throws; the catch then lets the address fall through unchanged.
                String[] emailName = address.split("@");
                int length = emailName[0].length();
                int newLength = length - 3;
                if (length > 3) {
                    newLength = Math.min(newLength, 4);
                    StringBuilder builder = new StringBuilder();
                    builder.append(emailName[0].substring(0, newLength)).append("**");
                    builder.append(emailName[0].substring(emailName[0].length() - 1));
                    builder.append("@").append(emailName[1]);
                    return builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }

    /**
     * Masks the middle characters of a phone number.
     */
    public static String maskPhone(String phone) {
        // Replaces a centred run of length/2 characters, capped at four, with asterisks. Values
        // containing "@" are treated as emails and returned unchanged. Example: "13812345678" has
        // length 11, maskCount 4 and left (11 - 4) / 2 = 3, giving "138****5678". "12345" has
        // maskCount 2 and left 1, giving "1**45".
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        if (phone.contains("@")) {
            return phone;
        }
        try {
            final int length = phone.length();
            int maskCount = length / 2;
            maskCount = Math.min(maskCount, 4);
            if (length >= maskCount + 1) {
                int left = (length - maskCount) / 2;
                StringBuilder builder = new StringBuilder();
                builder.append(phone.substring(0, left));
                for (int i = 0; i < maskCount; i++) {
                    builder.append("*");
                }
                builder.append(phone.substring(left + maskCount));
                return builder.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * RSA公钥加密
     *
     */
    public static String encryptByPublicKey(String data) {
        // Base64 text of an X.509 SubjectPublicKeyInfo, decoded below and turned into the RSA key
        // used for every block.
        String publicKeyString = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvx8hiadNVZjfvJXGW++C0kDC+FJvrPpFp5ROsh7npVMdu8FyhaygNwBsaw4+6Kdbh8aJq6J1f8Ye0lwbwP9paPYUxXb3x+1tcLcMGrJ0DvJCDOVvBsjF9uFUbdjnuUX5FXfnc1jnPdBt7pq6BKdciJ8qgN5LIQnUKFP242maNDIoz6tVdnawY0LfekzMqH8xbXOz0LyX12nUnq9lqi6QHlEiS61gYeSU+lttQIFD2tDZajSWnY6Nb7T6VRKaJQKU4WiJ7frrjsGtj/eCwXO5jClRQJleED3KJ189Ii/rd4PkLOzrpryUGLBHBlDStNnYoeWIKL+8+2v+XzD5SXkZLwIDAQAB";

        // Matches the one-block plaintext limit of PKCS#1 v1.5 for a 256-byte modulus (256 - 11);
        // longer input is split into blocks of this size.
        int MAX_ENCRYPT_BLOCK = 245;
        byte[] publicKey = Base64.decode(publicKeyString, Base64.DEFAULT);

        byte[] encryptedData = new byte[0];
        try {
            // Uses the platform default charset, which is UTF-8 on Android.
            byte[] valueBytes = data.getBytes();
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            int inputLen = valueBytes.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is encrypted on its own and the ciphertexts are concatenated. Example:
            // 500 bytes give blocks of 245, 245 and 10 bytes at offsets 0, 245 and 490.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(valueBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(valueBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] conver = out.toByteArray();
            encryptedData = conver;
            out.close();
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException
                | IllegalBlockSizeException | InvalidKeySpecException e) {
            AccountLog.error("RSAUtil", "encryptByPublicKey  encrypt: " + e);
        } catch (IOException io) {
            AccountLog.error("RSAUtil", "encryptByPublicKey io: " + io);
        }
        // After any crypto or I/O failure encryptedData is still the empty array, so the method
        // returns an empty string instead of throwing.
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * Lazily creates GetAccountInfoManager.instance, using the oversea subclass when the overseas
     * flag is set. Both branches write the same field, so whichever branch runs first fixes the
     * implementation for the rest of the process.
     */
    public static GetAccountInfoManager getAccountInfoAidlManager() {
        AccountLog.debug("AidlManagerFactory", "getAccountInfoAidlManager");
        if (AccountConfig.getInstance().overseas) {
            if (GetAccountInfoManager.instance == null) {
                synchronized (GetAccountInfoOverseaManager.class) {
                    if (GetAccountInfoManager.instance == null) {
                        GetAccountInfoManager.instance = new GetAccountInfoOverseaManager();
                    }
                }
            }
            return GetAccountInfoManager.instance;
        } else {
            if (GetAccountInfoManager.instance == null) {
                synchronized (GetAccountInfoManager.class) {
                    if (GetAccountInfoManager.instance == null) {
                        GetAccountInfoManager.instance = new GetAccountInfoManager();
                    }
                }
            }
            return GetAccountInfoManager.instance;
        }
    }

    /**
     * The constructor registers the new manager with AidlManager, so creating it only through this
     * double-checked path keeps it to one registration.
     */
    public static CustomVerifyAidlManager getCustomVerifyAidlManager() {
        if (CustomVerifyAidlManager.instance == null) {
            synchronized (CustomVerifyAidlManager.class) {
                if (CustomVerifyAidlManager.instance == null) {
                    CustomVerifyAidlManager.instance = new CustomVerifyAidlManager();
                }
            }
        }
        return CustomVerifyAidlManager.instance;
    }

    /**
     * @return AbsSysAppOpenTokenPresenter
     */
    public static AbstractAccountInfoPresenter getAbsPresenter() {
        // Unlike the manager getters, this builds a new presenter on every call, oversea or
        // domestic per AccountConfig.
        if (AccountConfig.getInstance().overseas) {
            AccountLog.debug("PresenterFactory", "AbsSysAppOpenTokenPresenter oversea");
            return new OverseaSysAppOpenTokenPresenter();
        } else {
            AccountLog.debug("PresenterFactory", "AbsSysAppOpenTokenPresenter not oversea...");
            return new OpenTokenPresenter();
        }
    }

    /**
     * Closes the cursor.
     * @param cursor The cursor to close.
     */
    public static void closeCursor(Cursor cursor) {
        // Accepts null and swallows close failures, so it can be called from finally blocks.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            AccountLog.debug("AvatarContentResolverImpl", "cursor.close()", e);
        }
    }

    /**
     * Writes under key + openid, the same composite key getLongPref reads, so a value saved for
     * one account is not seen after the openid changes. apply() persists asynchronously, and
     * errors are ignored.
     */
    public static void putLongPref(String key, long value) {
        try {
            String openId = AccountManagerProxy.getInstance().getOpenid();
            Context context = AccountBaseLib.getContext();
            SharedPreferences sp = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key + openId, value);
            editor.apply();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns whether current user is unlocked.
     *
     * @param context a context
     * @return {@code true} if current user is unlocked.
     */
    public static boolean isFbeUserUnlocked(Context context) {
        // Returns true when no context or UserManager is available, so unknown state counts as
        // unlocked and needsFbeUnlock reports that no unlock is needed.
        AccountLog.debug("AccountFBEUtils", "isFbeUserUnLocked()");
        if (context == null) {
            return true;
        }
        final UserManager um = context.getSystemService(UserManager.class);
        if (um == null) {
            return true;
        }
        final boolean isUserUnlocked = um.isUserUnlocked();
        AccountLog.debug("AccountFBEUtils", "isUserUnlock=" + isUserUnlocked);
        return isUserUnlocked;
    }

    public static boolean isFbeDevice() {
        // File-based encryption is reported only when ro.crypto.type is exactly "file"; a missing
        // property reads as "unknown" and gives false.
        String type = AccountConfig.getSystemProperty("ro.crypto.type", "unknown");
        boolean isFbe = "file".equals(type);
        AccountLog.debug("AccountFBEUtils", "isFBE=" + isFbe + ",prop=" + type);
        return isFbe;
    }

    /**
     * check the app if need unlock when FBE is true
     */
    public static boolean needsFbeUnlock(Context context) {
        if (context == null) {
            return false;
        }
        // Only packages listed in OverseaAppConstants.packageNames are checked. Because &&
        // short-circuits, other apps skip both the property read and the UserManager query.
        boolean needsUnlock = OverseaAppConstants.packageNames.contains(context.getPackageName());
        return needsUnlock && isFbeDevice() && !isFbeUserUnlocked(context);
    }

    /**
     * Unlike the long preferences, the key has no openid suffix, so the flag is shared by all
     * accounts. Any failure, such as a null context, gives false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        try {
            SharedPreferences preferences = context
                    .getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE);
            return preferences.getBoolean(key, false);
        } catch (Exception ignored) {
            AccountLog.error("AccountPreferencesHelper", "getBoolean failed key: " + key);
            return false;
        }
    }

    public static AccountChangeInterface getAccountChangeAidlManager() {
        AccountLog.debug("AidlManagerFactory", "getAccountChangeAidlManager");
        // Three outcomes. When the AccountUtils phone check passes, it returns the oversea manager
        // cached in AccountChangeAidlManager.sInstance or the domestic singleton. Otherwise it
        // returns the passport presenter if AppPackageInfo reports its SDK as available. If
        // neither applies, it returns a fresh AccountChangeErrorImpl.
        if (AccountUtils.isVivoPhone()) {
            if (AccountConfig.getInstance().overseas) {
                if (AccountChangeAidlManager.sInstance == null) {
                    synchronized (AccountChangeOverseaManager.class) {
                        if (AccountChangeAidlManager.sInstance == null) {
                            AccountChangeAidlManager.sInstance = new AccountChangeOverseaManager();
                        }
                    }
                }
                return AccountChangeAidlManager.sInstance;
            } else {
                return AccountChangeAidlManager.getInstance();
            }
        } else {
            if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
                // Throwable is caught so that an Error raised while getting the presenter also
                // falls back to the error implementation.
                try {
                    return PassportChangePresenter.getInstance();
                } catch (Throwable e) {
                    AccountLog.debug("AidlManagerFactory", "", e);
                }
            }
            return new AccountChangeErrorImpl();
        }
    }

    /**
     * Peeks at the first two bytes and rewinds with mark/reset so the decoder still sees the full
     * stream. The gzip magic number 0x1f8b selects GZIPInputStream. Text is decoded as UTF-8 in
     * 100-character chunks; any failure is printed and null is returned.
     */
    public static String readStreamAsString(InputStream is) {
        String strRuslt = null;
        try {
            BufferedInputStream in = new BufferedInputStream(is);
            in.mark(2);
            byte[] header = new byte[2];

            int result = in.read(header);

            in.reset();

            // 0x1f is positive, so the shift is not sign-extended and a gzip header combines to
            // exactly 0x1f8b; the mask keeps 0x8b from extending.
            int headerData = (header[0] << 8) | (header[1] & 0xff);
            InputStream input;
            if (result != -1 && headerData == 0x1f8b) {
                input = new GZIPInputStream(in);
            } else {
                input = in;
            }
            InputStreamReader reader = new InputStreamReader(
                    input, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = reader.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            strRuslt = sb.toString();
            in.close();
            reader.close();
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strRuslt;
    }

    /**
     * Returns true once login, the main screen or the launcher has been started. Returns false for
     * a null activity or when starting the activity throws.
     */
    public static boolean toVivoAccount2(Activity activity) {
        if (activity == null) {
            AccountLog.info("ToVivoAccountPresenter", "toVivoAccount(), activity is null !!!");
            return false;
        }
        AccountLog.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + activity.getClass().getName());

        // Rebind the service while account change listeners are registered
        if (AccountChangeAidlManager.getInstance().listeners.size() > 0) {
            AccountLog.debug("ToVivoAccountPresenter", "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }
        // When the account app cannot be started through its launcher action, a logged-out user
        // goes into login through AccountManagerProxy and a logged-in user goes to the main-screen
        // action.
        if (!AccountUtils.isAccountAppSupportLauncher()) {
            // 不支持去登录
            if (!AccountManagerProxy.getInstance().isLogin()) {
                AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
                accountManagerProxy.accountInfo.login(activity.getPackageName(), null, null, activity);
                return true;
            }

            try {
                Intent mainScreenIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                activity.startActivity(mainScreenIntent);
                return true;
            } catch (Exception e) {
                AccountLog.debug("ToVivoAccountPresenter", "", e);
            }
        } else {
            try {
                // The intent is pinned to the account package and carries the caller's package
                // name, class name and toString as extras.
                Intent mainLauncherIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                mainLauncherIntent.setPackage("com.evmerel.account");
                mainLauncherIntent.putExtra("loginpkgName", activity.getPackageName());
                mainLauncherIntent.putExtra("fromDetail", activity.getClass().getName());
                mainLauncherIntent.putExtra("fromcontext", activity.toString());
                AccountUtils.startActivityAndCancelBreakIfNeed(activity, mainLauncherIntent);
                return true;
            } catch (Exception e) {
                AccountLog.debug("ToVivoAccountPresenter", "", e);
            }
        }
        return false;
    }

    public static TrustVerifyManager getTrustVerifyAidlManager() {
        if (TrustVerifyManager.instance == null) {
            synchronized (TrustVerifyManager.class) {
                if (TrustVerifyManager.instance == null) {
                    TrustVerifyManager.instance = new TrustVerifyManager();
                }
            }
        }
        return TrustVerifyManager.instance;
    }

    /**
     * Same pattern as getAccountInfoAidlManager: both branches fill
     * VerifyPasswordManager.instance, so the first call's overseas flag decides the class.
     */
    public static VerifyPasswordManager getVerifyPwdAidlManager() {
        AccountLog.debug("AidlManagerFactory", "getVerifyPwdAidlManager");
        if (AccountConfig.getInstance().overseas) {
            if (VerifyPasswordManager.instance == null) {
                synchronized (VerifyPasswordOverseaManager.class) {
                    if (VerifyPasswordManager.instance == null) {
                        VerifyPasswordManager.instance = new VerifyPasswordOverseaManager();
                    }
                }
            }
            return VerifyPasswordManager.instance;
        } else {
            if (VerifyPasswordManager.instance == null) {
                synchronized (VerifyPasswordManager.class) {
                    if (VerifyPasswordManager.instance == null) {
                        VerifyPasswordManager.instance = new VerifyPasswordManager();
                    }
                }
            }
            return VerifyPasswordManager.instance;
        }
    }
}
