/*
 * Keeps one Dispatcher per package name and forwards each HttpDnsService call to the dispatcher
 * that getClient picks. init creates and registers a dispatcher, and only a successful init makes
 * a package reachable. Calls for unknown packages, and any call before the first init stores the
 * context, go to a shared default dispatcher instead.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsOptions;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.GlobalConfig;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HttpDnsServiceImpl implements HttpDnsService {
    private static final String TAG = "HttpDnsServiceImpl";

    /**
     * Fallback used for any package that has no registered dispatcher.
     */
    private final Dispatcher defaultClient = new Dispatcher();
    /**
     * Keyed by the package name chosen in init; a ConcurrentHashMap, so getClient can read it
     * without extra locking.
     */
    private final Map<String, Dispatcher> instances = new ConcurrentHashMap<String, Dispatcher>();

    private Context context;

    @Override
    public boolean init(Context applicationContext, ConfigOptions options) {
        // Stored before any check, so it is set even when this init fails or the package is
        // already registered; getClient uses it to find the app's own package.
        this.context = applicationContext;
        String packageName;
        // A package name given in the options wins; otherwise the application's own name is used,
        // so one app can register both itself and other names.
        if (options != null && !TextUtils.isEmpty(options.getPackageName())) {
            packageName = options.getPackageName();
        } else {
            packageName = applicationContext.getPackageName();
        }
        // A repeated init for the same name returns false and keeps the first dispatcher.
        if (instances.containsKey(packageName)) {
            HttpDnsLogger.error(TAG, "package already init: " + packageName);
            return false;
        }

        Dispatcher dispatcher = new Dispatcher();

        boolean initResult = dispatcher.init(applicationContext, options);
        // Only a dispatcher whose init succeeds is registered; a failed one is dropped and the
        // package stays uninitialized.
        if (initResult) {
            instances.put(packageName, dispatcher);
        }
        return initResult;
    }

    @Override
    public void setConfigOptions(String packageName, ConfigOptions options) {
        getClient(packageName).setConfigOptions(options);
    }

    /**
     * Resolve -- Asynchronous
     */
    @Override
    public void resolveAsync(String packageName, String domain, DnsOptions options, Callback callback) {
        getClient(packageName).getIpsByHostAsync(domain, options, callback);
    }

    /**
     * Resolve -- Asynchronous
     */
    @Override
    public void resolveAsync(String packageName, String domain, IpType ipType, Callback callback) {
        getClient(packageName).getIpsByHostWithTypeAsync(domain, ipType, callback);
    }

    @Override
    public void setApiInterface(String packageName, ApiInterface apiInterface) {
        getClient(packageName).setApiInterface(apiInterface);
    }

    /**
     * Resolve -- synchronous
     */
    @Override
    public String[] resolveHosts(String packageName, String domain, DnsOptions options) {
        return getClient(packageName).getIpsByHostSync(domain, options);
    }

    /**
     * Resolve -- synchronous
     */
    @Override
    public String[] resolveHosts(String packageName, String domain, IpType ipType) {
        return getClient(packageName).getIpsByHostWithType(domain, ipType);
    }


    @Override
    public DnsResult resolve(String packageName, String domain, DnsOptions options) {
        return getClient(packageName).getResultByHostSync(domain, options);
    }

    @Override
    public void resolveAsync(String packageName, String domain, DnsOptions options, DnsCallback<DnsResult> callback) {
        getClient(packageName).getResultByHostAsync(domain, options, callback);
    }

    @Override
    public DnsResult resolveDetailed(String packageName, String domain, DnsOptions options) {
        return getClient(packageName).getRetryResultSync(domain, options);
    }

    @Override
    public void resolveDnsAsync(String packageName, String domain, DnsOptions options, DnsCallback<DnsResult> callback) {
        getClient(packageName).getRetryResultAsync(domain, options, callback);
    }

    @Override
    public void setCollector(String packageName, BaseCollector collector) {
        getClient(packageName).setCollector(collector);
    }

    @Override
    public void setDegradationFilter(String packageName, DegradationFilter filter) {
        getClient(packageName).setDegradationFilter(filter);
    }

    @Override
    public void setGlobalConfig(GlobalConfig config) {
        // The empty name makes getClient pick the dispatcher registered under the context's own
        // package name.
        getClient("").mergeGlobalConfig(config);
    }

    /**
     * An empty name means the context's own package. Example: after init with options naming
     * "com.a" in an app whose package is "com.b", getClient("com.a") returns that dispatcher.
     * getClient("") looks up "com.b", finds nothing and falls back to defaultClient.
     */
    private Dispatcher getClient(String packageName) {
        // Before any init there is no context, so every call lands on defaultClient.
        if (context == null) {
            HttpDnsLogger.error(TAG, "context is null!");
            return defaultClient;
        }
        Dispatcher client;
        if (TextUtils.isEmpty(packageName)) {
            client = instances.get(context.getPackageName());
        } else if (instances.containsKey(packageName)) {
            client = instances.get(packageName);
        } else {
            client = null;
        }
        if (client == null) {
            client = defaultClient;
            HttpDnsLogger.error(TAG, "package is not init:" + packageName);
        }
        return client;
    }

}
