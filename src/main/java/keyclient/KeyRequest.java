/*
 * Fetches key material over HTTP as a Callable, so a caller can run it on an executor and read a
 * KeyResponse. call checks url and params, consults a process-wide cache, then sends either a GET
 * with params in the query or a form-encoded POST. It reads the body, decodes it with KeyCodec and
 * caches the result. Every failure becomes a KeyResponse carrying a SecurityKeyException code
 * instead of being thrown.
 */
package keyclient;

import android.content.Context;
import android.os.UserManager;
import android.text.TextUtils;

import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vcodecommon.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import crypto.KeyCodec;
import crypto.SecurityLog;
import log2.CipherState;

/**
 * Asks the key server for the keys named by the request parameters. The parameters go in the
 * query when getPara is set, else in a form body; the answer is the key text. Answers may be
 * reused for cacheMinutes when caching is on.
 */
public class KeyRequest implements Callable<KeyResponse> {
    private static final String TAG = "KeyRequest";
    /**
     * Shared by all requests; the key is url?params and the value is [stored time in ms, decoded
     * key bytes]; entries are overwritten here, never removed.
     */
    private static final Map<String, Object[]> responseCache = new HashMap<>();

    public CipherState state;
    public String params;
    public String url;
    public boolean getPara;
    public boolean cache;
    public int cacheMinutes;

    public KeyRequest(CipherState state, String params, String url, boolean getPara, boolean cache, int cacheMinutes) {
        this.state = state;
        this.params = params;
        this.url = url;
        this.getPara = getPara;
        this.cache = cache;
        this.cacheMinutes = cacheMinutes;
    }

    /**
     * Display units (the demo user) keep the keys they have.
     */
    public static boolean isUpdateAllowed(Context context) {
        if (context == null) {
            return false;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // A missing UserManager allows the update; only a demo user is refused.
        return userManager == null || !userManager.isDemoUser();
    }

    public static String getCountryCode(Context context) {
        return SystemUtil.getCountryCode(context);
    }

    @Override
    public KeyResponse call() {
        if (TextUtils.isEmpty(url)) {
            return new KeyResponse(null, new SecurityKeyException("Invalied url", 602));
        }
        if (params == null) {
            return new KeyResponse(null, new SecurityKeyException("update key fail", 103));
        }
        // Also serves as the full GET URL, so params must already be query-encoded.
        String cacheKey = url + "?" + params;
        if (cache) {
            synchronized (responseCache) {
                Object[] cached = responseCache.get(cacheKey);
                // Expiry uses long arithmetic, so cacheMinutes 5 gives 300000 ms, and 0 or less
                // never hits. The lock covers only map access, so two simultaneous misses both go
                // to the network.
                if (cached != null && System.currentTimeMillis() - (Long) cached[0] < cacheMinutes * 60000L) {
                    return new KeyResponse((byte[]) cached[1], null);
                }
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getPara ? cacheKey : url).openConnection();
            // Connect and read each time out after 3 s; a timeout lands in the catch as code 157.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (!getPara) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is reported as code 1000.
            if (code != HttpURLConnection.HTTP_OK) {
                SecurityLog.logErrorSession(TAG, state, "key server answered " + code);
                return new KeyResponse(null, new SecurityKeyException("update key fail", 1000));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            String text = body.toString("UTF-8").trim();
            // A blank body gives neither keys nor an exception, which isSuccess reports as a
            // failure.
            if (text.isEmpty()) {
                return new KeyResponse(null, null);
            }
            // Only decoded bytes are cached, and only after a 200 with a non-empty body.
            byte[] keys = KeyCodec.decodeKey(text);
            if (cache) {
                synchronized (responseCache) {
                    responseCache.put(cacheKey, new Object[]{System.currentTimeMillis(), keys});
                }
            }
            return new KeyResponse(keys, null);
        } catch (Exception e) {
            SecurityLog.logErrorSessionThrowable(TAG, state, "key request failed: " + e.getMessage(), e);
            return new KeyResponse(null, new SecurityKeyException("network is not Available", 157));
        } finally {
            // Disconnects on every path once a connection exists, early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
