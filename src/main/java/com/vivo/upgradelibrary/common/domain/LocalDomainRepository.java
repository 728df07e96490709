/*
 * Resolves domain keys from a file kept in the device's OEM partition. load() reads system
 * properties to choose the folder and records where the file named after repoName lives. resolve()
 * reads and parses that file once through DomainHelper, then answers every later lookup from the
 * in-memory map. Call load() first, because resolve() builds its path from repoPath.
 */
package com.vivo.upgradelibrary.common.domain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class LocalDomainRepository extends DomainRepository {
    /**
     * Null until the first resolve(). Once built it is never rebuilt, even if reading the file
     * failed and left it empty.
     */
    public HashMap cache;
    public String repoPath;

    public final DomainHelper bridge;

    public LocalDomainRepository(DomainHelper helper, String repoName) {
        super(repoName);
        this.repoPath = "";
        this.bridge = helper;
    }

    @Override
    public final boolean load() {
        if(this.cache != null) {
            return true;
        }

        try {
            // SystemProperties.get(key, default) is reached through reflection. Any failure lands
            // in the catch and yields false.
            Method getProperty = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
            String allInOne = (String) getProperty.invoke(null, "ro.vivo.oem.all.in.one.support", "no");
            Logger.logDebug("DomainHelper", "LocalDefaultRepo  is AIO:" + allInOne);
            if("yes".equals(allInOne)) {
                // All-in-one builds keep the domain files under an OEM specific folder
                String oemName = (String) getProperty.invoke(null, "ro.boot.oem_name", "");
                Logger.logDebug("DomainHelper", "LocalDefaultRepo oemname:" + oemName);
                if(oemName != null && !oemName.isEmpty()) {
                    String oemPath = "oem/" + oemName + "/etc/domains/";
                    if(new File(oemPath + this.repoName).exists()) {
                        this.repoPath = oemPath;
                        Logger.logDebug("DomainHelper", "LocalDefaultRepo mRepoPath:" + this.repoPath);
                        return true;
                    }
                }
            } else if(new File("oem/etc/domains/" + this.repoName).exists()) {
                Logger.logDebug("DomainHelper", "LocalDefaultRepo DEFAULT_DOMAIN_PATH:oem/etc/domains/");
                this.repoPath = "oem/etc/domains/";
                return true;
            }
        }
        catch(Exception e) {
            Logger.logError("DomainHelper", "read oem path failed:" + e.toString());
        }

        // On false, repoPath stays empty, so a later resolve() opens a relative file named by
        // repoName alone.
        return false;
    }

    @Override
    public final String resolve(String domainKey) {
        if(this.cache == null) {
            this.cache = new HashMap();
            File file = new File(this.repoPath + this.repoName);
            byte[] data = DomainHelper.readFileBytes(this.bridge, file);
            if(data == null) {
                Logger.logError("DomainHelper", "read oem default error");
            }
            else {
                try {
                    HashMap parsed = DomainHelper.parseMetadata(this.bridge, data);
                    if(parsed != null) {
                        this.cache.putAll(parsed);
                    }
                }
                catch(Exception ignored) {
                }
            }
        }

        // Absent keys and empty values both come back as an empty string, never null.
        String domain = (String) this.cache.get(domainKey);
        if(TextUtils.isEmpty(domain)) {
            domain = "";
        }

        return domain;
    }
}
