/*
 * Holds one server answer as public, mutable fields plus a few getters. getRealSize picks the size
 * the download really uses, preferring padding over patch over the whole package. The nested
 * classes describe the patch versions, the padding checksums and the silent-install gate.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.BeanEvent;

/**
 * One answer of the update server for a package: whether a newer version exists, its level (how
 * the upgrade is offered), where to download it and the optional patch or padding that shortens
 * the download. The request fills it from the server's JSON.
 */
public class AppUpdateInfo {
    /** The server's status: 200 answered, 300 server failure, 303 query failure. */
    public int stat;
    public String msg;
    public String pkgName;
    /** True when the server offers a version newer than the installed one. */
    public boolean needUpdate;
    /** How the upgrade is offered (normal, forced, silent ...), after local adjustment. */
    public int level;
    /** The level as the server sent it. */
    public int originalLevel;
    public int vercode;
    public String vername;
    public String description;
    /** The download URL and the file name it is saved under. */
    public String durl;
    public String filename;
    /** The size of the whole package, in bytes. */
    public long size;
    /**
     * The checksum of the whole package, returned by getSha256.
     */
    public String sha256;
    /** A patch against the installed version, as "v&lt;ver&gt;_&lt;new&gt;_&lt;old&gt;:...", and its size. */
    public String patch;
    public long patchSize;
    /** A padding package, as "v&lt;ver&gt;_&lt;size&gt;:&lt;sha&gt;:&lt;sha&gt;:...", and its size. */
    public String padding;
    public long paddingSize;
    public PatchProperty patchProperties;
    public PaddingProperty paddingProperty;
    /** The mode flags of the query that found this version. */
    public int modeFlag;
    /**
     * Set for the optimized install that the app's InstallOptimal hook handles.
     */
    public boolean isInstallOptimal;
    /** 0: a silent upgrade is not allowed overseas. */
    public int allowSiUpdate;
    /** 0: the app store guide is not shown. */
    public int showAppstoreGuide;
    /** 1: the upgrade is made through the app store, with thParam. */
    public int jumpToStore;
    public String thParam;
    public String silentUpgradeNetConfig;
    public int silentDownUpgradeReason;
    public SilentInstallConfig sic;
    /** Set when the query came from a push. */
    public BeanEvent mPushUpdateInfo;
    /** How long the download took, in milliseconds. */
    public long requestTime;

    public String getPkgName() {
        return pkgName;
    }

    public String getSha256() {
        return sha256;
    }

    /**
     * The size that is downloaded: the padding package, else the patch, else the whole package.
     */
    public long getRealSize() {
        // Padding wins only when its string is non-empty and its size is positive. For example,
        // padding set with paddingSize 0 falls through to the patch check.
        if (!TextUtils.isEmpty(padding) && paddingSize > 0) {
            return paddingSize;
        }
        // The patch gets the same test. For example, patch "x" with patchSize 3000 and no padding
        // gives 3000.
        if (!TextUtils.isEmpty(patch) && patchSize > 0) {
            return patchSize;
        }
        // Neither smaller download applies, so the whole package size is returned; it is 0 if it
        // was never set.
        return size;
    }

    public boolean isJumpToStore() {
        // Any value other than exactly 1, including the default 0, means no jump to the store.
        return jumpToStore == 1;
    }

    public String getThParam() {
        return thParam;
    }

    /**
     * The versions that a patch joins.
     */
    public static class PatchProperty {
        public String patchVersion;
        public long newVersionCode;
        public long oldVersionCode;
    }

    /**
     * The padding package's size and checksums.
     */
    public static class PaddingProperty {
        public long paddingSize;
        public long paddingSha256;
        public long patchSha256;
    }

    /**
     * Whether a silent install may go ahead now.
     */
    public static class SilentInstallConfig {
        /**
         * Defaults to false.
         */
        public boolean condition;
    }
}
