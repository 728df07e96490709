/*
 * Looks up a configured string for a key on behalf of a package. getDomain reads the device's
 * country code once, through system properties fetched by reflection, and keeps it in static
 * fields. It then builds and caches, per package, an ordered list of repositories: an IPC client,
 * an optional remote one given the country code, and a local one. The first repository that loads
 * and yields a non-empty value wins, and every failure path returns the caller's default. init
 * must supply a context first; two static helpers read a file into bytes and turn a JSON metadatas
 * array into a map.
 */
package com.vivo.upgradelibrary.common.domain;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DomainHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    public static volatile DomainHelper INSTANCE;
    /**
     * Per-package repository lists, whose order is the lookup priority; the first getDomain call
     * for a package builds its list, so that call's useRemoteConfig decides for good whether a
     * remote repository is included.
     */
    public HashMap<String, List<DomainRepository>> mDomainRepos;
    public Context mCtx;
    /**
     * NONE means no code has been read yet; if reading fails before a code is stored it stays
     * NONE, getDomain returns the default and the next call tries again.
     */
    public static String mCountryCode = "NONE";
    public static boolean isOverseas = true;

    public static DomainHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DomainHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DomainHelper();
                }
            }
        }
        return INSTANCE;
    }

    public final void init(Context ctx) {
        if (ctx == null) {
            Logger.logError("DomainHelper", "ctx is null when init");
            return;
        }
        if (mCtx == null) {
            // A device-protected storage context, whose files Android makes available before the
            // user first unlocks the device.
            mCtx = ctx.getApplicationContext().createDeviceProtectedStorageContext();
        }
    }

    public final synchronized String getDomain(String key, String defaultValue, String packName, boolean useRemoteConfig) {
        if (mCtx == null) {
            Logger.logError("DomainHelper", "ctx is null when getDomain");
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.logError("DomainHelper", "key is empty");
            return defaultValue;
        }
        String countryCode = null;
        boolean ccFromRequest = !TextUtils.isEmpty(countryCode);
        if (!ccFromRequest && "NONE".equals(mCountryCode)) {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method getMethod = clazz.getDeclaredMethod("get", String.class, String.class);
                // A missing overseas property falls back to no, which marks the device as not
                // overseas and sets the code to CN.
                isOverseas = "yes".equals(getMethod.invoke(null, "ro.vivo.product.overseas", "no"));
                if (isOverseas) {
                    mCountryCode = (String) getMethod.invoke(null, "ro.product.country.region", "N");
                    String mainVersion = (String) getMethod.invoke(null, "ro.vivo.system.region.version", "");
                    // For example, region version W30 with country ZA yields ZASC, while ZA with
                    // any other version stays ZA.
                    if ("W30".equals(mainVersion) && "ZA".equals(mCountryCode)) {
                        mCountryCode = "ZASC";
                    }
                } else {
                    mCountryCode = "CN";
                }
            } catch (Exception e) {
                Logger.logError("DomainHelper", "read cc prop failed:" + e.toString());
            }
        }

        countryCode = mCountryCode;
        if (!ccFromRequest && "NONE".equals(countryCode)) {
            Logger.logError("DomainHelper", "cc is NONE");
            return defaultValue;
        }
        // On a device that is not overseas the default is returned before any repository list is
        // created.
        if (!isOverseas && !ccFromRequest) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(packName)) {
            // An empty package name falls back to the host app's own package.
            packName = mCtx.getPackageName();
            if (TextUtils.isEmpty(packName)) {
                Logger.logError("DomainHelper", "packageName is empty");
                return defaultValue;
            }
        }

        if (mDomainRepos == null) {
            mDomainRepos = new HashMap<String, List<DomainRepository>>();
        }

        List<DomainRepository> repos = mDomainRepos.get(packName);
        if (repos == null) {
            Logger.logDebug("DomainHelper", "Create Repo List By packageName:" + packName + ",key:" + key);
            repos = new ArrayList<DomainRepository>();
            repos.add(new IpcClient(this, packName));
            if (useRemoteConfig) {
                repos.add(new RemoteDomainRepository(this, packName, countryCode));
            }
            repos.add(new LocalDomainRepository(this, packName));
            mDomainRepos.put(packName, repos);
        }

        String result = null;
        // Repositories whose load returns false are skipped; if the IPC client loads but resolves
        // empty, the remote repository is asked next and the local one only after that.
        for (DomainRepository repo : repos) {
            if (!repo.load()) {
                continue;
            }
            result = repo.resolve(key);
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return !TextUtils.isEmpty(result) && !"".equals(result) ? result : defaultValue;
    }

    /**
     * Reads the whole file in 1 KB chunks; any failure, such as a missing file, is logged and
     * yields null, and close errors are ignored.
     */
    public static byte[] readFileBytes(DomainHelper helper, File file) {
        FileInputStream fis = null;
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream(buffer.length);
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            result = baos.toByteArray();
        } catch (Exception e) {
            Logger.logErrorWithThrowable("DomainHelper", "read or parse error", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Parses the trimmed UTF-8 text; no metadatas member gives null, an element lacking key or
     * value throws JSONException, empty keys or values are dropped, and a repeated key keeps its
     * last value, so entries a=x then a=y give {a=y}.
     */
    public static HashMap<String, String> parseMetadata(DomainHelper helper, byte[] prefMetadObj) throws UnsupportedEncodingException, JSONException {
        String meta = new String(prefMetadObj, "UTF-8");
        JSONObject metadataObjs = new JSONObject(meta.trim());
        if (!metadataObjs.has("metadatas")) {
            return null;
        }
        JSONArray metasArray = metadataObjs.getJSONArray("metadatas");
        HashMap<String, String> metadatas = new HashMap<String, String>();
        for (int i = 0; i < metasArray.length(); i++) {
            JSONObject oneMetadataObj = metasArray.getJSONObject(i);
            String mKey = oneMetadataObj.getString("key");
            String mValue = oneMetadataObj.getString("value");
            if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mValue)) {
                metadatas.put(mKey, mValue);
            }
        }
        return metadatas;
    }
}
