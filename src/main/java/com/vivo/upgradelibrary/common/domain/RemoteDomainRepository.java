/*
 * Keeps a per-repository domain table in a private SharedPreferences file, fed from a remote
 * service. load() calls fetchDomainMap(), which limits how often syncs run and asks for the
 * current version through fetchVersion(). When that version is new or stale, it downloads the
 * key/value list with fillDomainMap(). Both requests go through requestUrl(), which picks the host
 * and sends an HTTPS GET. The result is committed to the preferences, and the in-memory snapshot
 * is dropped so resolve() rereads it. The same file also holds the bookkeeping counters and
 * timestamps.
 */
package com.vivo.upgradelibrary.common.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteDomainRepository extends DomainRepository {
    /**
     * Lazy snapshot of every preference entry. Null means resolve() must reload it.
     */
    public Map cachedDomains;
    /**
     * Start of the current one-day window in which sync attempts are counted.
     */
    public String checkTimeKey;
    public String code;
    /**
     * Time of the last successful download. It gates both the one-day and one-week checks.
     */
    public String lastSyncKey;
    public String usageCountKey;
    /**
     * When true, requestUrl() skips the looked-up host and uses the built-in one.
     */
    public boolean useFallbackDomain;
    public String versionKey;

    public final DomainHelper bridge;

    public RemoteDomainRepository(DomainHelper helper, String repoName, String code) {
        super(repoName);
        this.checkTimeKey = "_cd_t";
        this.lastSyncKey = "_ls_t";
        this.usageCountKey = "_u_t";
        this.versionKey = "_d_v";
        this.useFallbackDomain = false;
        this.cachedDomains = null;
        this.code = "";
        this.bridge = helper;
        // Each bookkeeping key is prefixed with the repository name to keep repositories apart in
        // the shared file. For repoName "foo" the keys are "foo_cd_t", "foo_ls_t", "foo_u_t" and
        // "foo_d_v".
        StringBuilder builder = new StringBuilder();
        builder.append(this.repoName);
        String suffix = "_cd_t";
        builder.append(suffix);
        this.checkTimeKey = builder.toString();
        builder = new StringBuilder();
        builder.append(this.repoName);
        suffix = "_ls_t";
        builder.append(suffix);
        this.lastSyncKey = builder.toString();
        builder = new StringBuilder();
        builder.append(this.repoName);
        suffix = "_u_t";
        builder.append(suffix);
        this.usageCountKey = builder.toString();
        builder = new StringBuilder();
        builder.append(this.repoName);
        suffix = "_d_v";
        builder.append(suffix);
        this.versionKey = builder.toString();
        this.code = code;
    }

    @Override
    public final String resolve(String domainKey) {
        if(this.cachedDomains == null) {
            this.cachedDomains = this.bridge.mCtx.getSharedPreferences("sp_vivo_damons_domain_cache", Context.MODE_PRIVATE).getAll();
        }

        Map domains = this.cachedDomains;
        if(domains != null) {
            Object value = domains.get(domainKey);
            // The snapshot also holds the int and long bookkeeping entries. A non-string value
            // yields an empty string, the same as a missing key.
            if(value == null) {
                return "";
            }

            if(value instanceof String) {
                return (String) value;
            }
        }

        return "";
    }

    @Override
    public final boolean load() {
        try {
            // A null result (rate-limited) writes nothing. So does an empty map (version
            // unchanged, or every attempt failed).
            HashMap domains = this.fetchDomainMap();
            if(domains != null && domains.size() > 0) {
                // Dropping the snapshot makes the next resolve() read the updated file.
                this.cachedDomains = null;
                SharedPreferences.Editor editor = this.bridge.mCtx.getSharedPreferences("sp_vivo_damons_domain_cache", Context.MODE_PRIVATE).edit();
                for(Map.Entry entry : (Set<Map.Entry>) domains.entrySet()) {
                    editor.putString((String) entry.getKey(), (String) entry.getValue());
                }

                if(!editor.commit()) {
                    Logger.logError("DomainHelper", "commit failed!");
                }
            }
        }
        catch(Exception e) {
            Logger.logErrorWithThrowable("DomainHelper", "read or parse error", e);
        }

        // Always true, whether or not anything was fetched or written.
        return true;
    }

    public final String fetchVersion() {
        HashMap params = new HashMap();
        params.put("code", this.code);
        // The data field is read as a string and parsed again as JSON. A missing field, a status
        // other than 200 or a failed request returns null.
        String content = this.requestUrl("/domain/version?", params, false);
        String version = null;
        if(content != null && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                int status = json.getInt("status");
                String data = json.getString("data");
                if(status == 200) {
                    version = new JSONObject(data).getString("version");
                }
            }
            catch(Exception e) {
                Logger.logWarn("DomainHelper", "parseDomainVersion error:" + e.toString());
                version = null;
            }
        }

        return version;
    }

    public final boolean fillDomainMap(HashMap domains) {
        HashMap params = new HashMap();
        params.put("code", this.code);
        params.put("pkg", this.repoName);
        // Unlike the version request, this response is read as gzip. The pkg parameter selects
        // this repository's table.
        String content = this.requestUrl("/domain/v3?", params, true);
        if(content != null && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                int status = json.getInt("status");
                JSONArray entries = new JSONArray(json.getString("data"));
                int count = entries.length();
                if(status == 200 && count > 0) {
                    // A list longer than 1000 entries is rejected whole, and the method returns
                    // false.
                    if(count <= 1000) {
                        for(int index = 0; index < entries.length(); ++index) {
                            JSONObject entry = entries.getJSONObject(index);
                            if(entry != null) {
                                String key = entry.getString("key");
                                String value = entry.getString("value");
                                // Entries with an empty key or value are skipped. True is still
                                // returned even if every entry was skipped.
                                if(key != null && key.length() > 0 && value != null && value.length() > 0) {
                                    domains.put(key, value);
                                }
                            }
                        }

                        return true;
                    }

                    Logger.logWarn("DomainHelper", "contentsJArray size is too bigger then MAX_METADATAS_COUNT! " + count);
                }
            }
            catch(Exception e) {
                Logger.logWarn("DomainHelper", "parseDomainContent error:" + e.toString());
            }
        }

        return false;
    }

    public final HashMap fetchDomainMap() {
        int attempt = 0;
        this.useFallbackDomain = false;
        SharedPreferences prefs = this.bridge.mCtx.getSharedPreferences("sp_vivo_damons_domain_cache", Context.MODE_PRIVATE);
        int usageCount = prefs.getInt(this.usageCountKey, 0);
        // With no stored sync time, the default 0 makes this difference the full epoch time, so a
        // first run always passes the next check.
        long sinceLastSync = System.currentTimeMillis() - prefs.getLong(this.lastSyncKey, 0);
        String version = null;
        // Synced successfully within the last day
        if(0 < sinceLastSync && sinceLastSync < 86400000) {
            return null;
        }

        // Reset the daily request counter once a day has passed
        long sinceCheck = System.currentTimeMillis() - prefs.getLong(this.checkTimeKey, 0);
        // A negative value means the stored time is ahead of the clock, and that also restarts the
        // window. The reset count is only persisted by the increment below.
        if(sinceCheck < 0 || sinceCheck > 86400000) {
            prefs.edit().putLong(this.checkTimeKey, System.currentTimeMillis()).apply();
            usageCount = 0;
        }

        // At most three syncs start per window. For example, a fourth call within the same window
        // returns null without any request.
        if(usageCount >= 3) {
            return null;
        }

        // The count is raised before any network work, so a sync that later fails still uses up
        // one of the three.
        prefs.edit().putInt(this.usageCountKey, usageCount + 1).apply();
        HashMap domains = new HashMap();
        boolean versionFetched = false;
        // Up to three attempts run, 60 seconds apart. A run where every attempt fails blocks the
        // calling thread for about two minutes plus network time.
        while(attempt < 3) {
            try {
                // Once a version is known it is kept, and later attempts only retry the table
                // download.
                if(!versionFetched) {
                    version = this.fetchVersion();
                    if(version != null && version.length() > 0) {
                        versionFetched = true;
                        if(version.equals(prefs.getString(this.versionKey, "NONE"))) {
                            // Same version as the stored one and not older than a week
                            long sinceSync = System.currentTimeMillis() - prefs.getLong(this.lastSyncKey, 0);
                            if(0 <= sinceSync && sinceSync <= 604800000) {
                                // An empty map means the stored table is current: load() writes
                                // nothing and the sync time is not refreshed.
                                return domains;
                            }
                        }
                    }
                }

                // Without a version the table is never requested, so a run where fetchVersion()
                // keeps failing returns an empty map.
                if(versionFetched && this.fillDomainMap(domains)) {
                    prefs.edit().putLong(this.lastSyncKey, System.currentTimeMillis()).putString(this.versionKey, version).apply();
                    return domains;
                }
            }
            catch(Exception e) {
                Logger.logWarn("DomainHelper", "Some exception occurred in DHO:" + e.toString());
            }

            // Trace: attempt 0 fails, so attempt 1 runs after a pause. Attempt 1 fails, so attempt
            // 2 runs with the fallback host after another pause. When attempt 2 fails, the loop
            // ends.
            if(++attempt >= 3) {
                break;
            }

            // The last attempt goes to the built-in domain
            if(attempt == 2) {
                this.useFallbackDomain = true;
            }

            try {
                Thread.sleep(60000);
            }
            catch(Exception ignored) {
            }
        }

        return domains;
    }

    /**
     * Decompresses the whole body into memory in 4096-byte chunks and decodes it as UTF-8. On any
     * error, the opened streams are closed and the error is rethrown.
     */
    public static String readGzipResponse(HttpURLConnection connection) throws IOException {
        InputStream input = null;
        ByteArrayOutputStream output = null;
        String result;
        try {
            input = connection.getInputStream();
            output = new ByteArrayOutputStream();
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(input);
                byte[] buffer = new byte[0x1000];
                int read;
                while((read = gzip.read(buffer, 0, 0x1000)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
            catch(Throwable e) {
                if(gzip != null) {
                    gzip.close();
                }

                throw e;
            }

            gzip.close();
            output.flush();
            result = new String(output.toByteArray(), "utf-8");
        }
        catch(Throwable e) {
            if(input != null) {
                input.close();
            }

            if(output != null) {
                output.close();
            }

            throw e;
        }

        if(input != null) {
            input.close();
        }

        output.close();
        return result;
    }

    /**
     * Reads the raw body in 1024-byte chunks until read() returns 0 or -1. Each chunk is turned
     * into text with the platform default charset.
     */
    public static String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder builder = new StringBuilder();
        InputStream stream = null;
        try {
            stream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while(true) {
                int read = stream.read(buffer);
                if(read <= 0) {
                    break;
                }

                builder.append(new String(buffer, 0, read));
            }
        }
        catch(Throwable e) {
            if(stream != null) {
                stream.close();
            }

            throw e;
        }

        String result = builder.toString();
        stream.close();
        return result;
    }

    /**
     * Returns the body text of a 200 response. Any other status, or any failure, returns null
     * after being logged.
     */
    public final String requestUrl(String requestPath, HashMap params, boolean isGzipRequest) {
        String channelDomain = "";

        try {
            // The host comes from DomainHelper under a fixed sync key. A lookup that throws leaves
            // the host empty.
            if(!this.useFallbackDomain) {
                channelDomain = DomainHelper.getInstance().getDomain("com.vivo.daemonService_domainsync_key", "", "com.vivo.daemonService.domainsync", false).trim();
            }
        } catch (Exception e) {
            Logger.logWarn("DomainHelper", "getDomain error:" + e.toString());
        }

        try {
            if((this.useFallbackDomain) || (channelDomain == null) || (channelDomain.length() <= 0)) {
                channelDomain = "domains.example";
            }
        }
        catch(Exception e2) {
            Logger.logWarn("DomainHelper", "getDomain error:" + e2.toString());
        }

        String url = "https://" + channelDomain + requestPath;
        HttpURLConnection httpURLConnection = null;

        try {
            StringBuilder query = new StringBuilder();
            // Builds key=value pairs joined by &, with each side URL-encoded; for example,
            // {code="a b"} gives "code=a+b". HashMap order is unspecified, so parameter order can
            // vary. The request path already ends with "?".
            if(!params.isEmpty()) {
                for(Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    query.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
                    query.append("=");
                    query.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                    query.append("&");
                }

                url = url + query.toString().trim();
                if(url.endsWith("&")) {
                    url = url.substring(0, url.length() - 1);
                }
            }

            httpURLConnection = ((HttpURLConnection) new URL(url).openConnection());
            // Only a connect timeout is set here. The read timeout stays at its default.
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.connect();
            if(httpURLConnection.getResponseCode() != 200) {
                return null;
            }

            if(isGzipRequest) {
                return readGzipResponse(httpURLConnection);
            }

            return readResponse(httpURLConnection);
        } catch (Exception e3) {
            Logger.logWarn("DomainHelper", "getUrlContent error:" + e3.toString());
        } finally {
            // Runs on every path, including the early returns after the body has been read.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

}
