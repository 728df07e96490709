/*
 * Holds per-app key settings: an app key, app id, key hash, context, a key version that defaults
 * to 4, and an int that packs several byte-sized values. Setting the package name also recomputes
 * the shortened name, and getJniKeyName joins the package name to a prefix chosen by version.
 */
package crypto;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public class SecurityConfig {
    public String appKey;
    public int packedKeyInfo;
    public int keyVersion = 4;
    public String packageName;
    public String shortPackageName;
    public String appId;
    public String keyHash;
    public Context context;

    public String getAppId() {
        return this.appId;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Index 1 gives bits 0-7, index 2 gives bits 8-15 and index 4 gives bits 16-23; any other
     * index gives 0. For example, packedKeyInfo 0x030201 yields 1, 2 and 3 for indices 1, 2 and 4.
     */
    public int getPackedByte(int index) {
        int shifted;
        if (index != 1) {
            if (index != 2) {
                shifted = index != 4 ? 0 : this.packedKeyInfo >> 16;
            } else {
                shifted = this.packedKeyInfo >> 8;
            }
        } else {
            shifted = this.packedKeyInfo;
        }
        return shifted & 255;
    }

    public Context getContext() {
        return this.context;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getKeyVersion() {
        return this.keyVersion;
    }

    public void setPackedKeyInfo(int packedKeyInfo) {
        this.packedKeyInfo = packedKeyInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        // The short name is derived here, so it always matches the last package name set through
        // this setter.
        computeShortPackageName(packageName);
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Only versions 1, 2 and 6 have a name. Any other version, including the default 4, throws
     * with code 185.
     */
    public String getJniKeyName(int version) throws SecurityKeyException {
        if (version == 1) {
            return "jnisgmain@" + getPackageName();
        } else if (version == 2) {
            return "jnisgmain_v2@" + getPackageName();
        } else if (version == 6) {
            return "jnisgmain_v6@" + getPackageName();
        } else {
            throw new SecurityKeyException("key version not found", 185);
        }
    }

    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }

    public String getKeyHash() {
        return this.keyHash;
    }

    /**
     * Follows the same rule as the reporter's extractShortName. It keeps the text after the last
     * '.', uses "unknown" for null or empty input, and cuts names over 16 characters to 15.
     */
    public final void computeShortPackageName(String packageName) {
        this.shortPackageName = packageName;
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            this.shortPackageName = "unknown";
        } else {
            int lastIndexOf = packageName.lastIndexOf(46);
            if (lastIndexOf != -1) {
                this.shortPackageName = packageName.substring(lastIndexOf + 1);
            }
        }
        if (this.shortPackageName.length() > 16) {
            this.shortPackageName = this.shortPackageName.substring(0, 15);
        }
    }
}
