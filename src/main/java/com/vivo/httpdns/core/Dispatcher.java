/*
 * Resolves host names to IP lists by building DnsHttpRequest objects through HttpClient and
 * running them synchronously or through the enqueue callback. init() stores options and sets
 * initState to 1, then InitTask on the executor builds the config, common params, HttpClient,
 * collector, network observer and cache, and sets initState to 2. Every request path refuses to
 * run until that happens. Sync lookups go through requestSync and async ones through requestAsync:
 * both refresh config when needed, reject bad hosts, apply the white list and mode flags, then
 * call HttpClient. post and execute separately bound how many NamedRunnables run at once.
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
import com.vivo.httpdns.cache.DnsCacheRepo;
import com.vivo.httpdns.cache.HostRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigUpdater;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.impl.CollectorInterceptor;
import com.vivo.httpdns.listener.SdkListener;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetStateObserver;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.params.CommonParams;
import com.vivo.httpdns.params.DefaultCommonParams;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.util.AppIdentity;
import com.vivo.httpdns.util.AppInfoHelper;
import com.vivo.httpdns.util.BuildFlags;
import com.vivo.httpdns.util.CommonUtil;
import com.vivo.httpdns.util.NetMonitor;
import com.vivo.httpdns.util.ProductUtil;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Acts as the SdkContext it hands to HttpClient.newCall and DnsCacheRepo, so those collaborators
 * reach the config, cache, collector and scheduler through this object.
 */
public class Dispatcher implements SdkContext {
    private static final String TAG = "Dispatcher";
    private Context context;
    private final ConfigUpdater configManager;
    /**
     * Common request parameters created in InitTask and shared by HttpClient and the collector;
     * null until InitTask runs.
     */
    private CommonParams hostCache;
    private BaseCollector collector;
    private DnsCacheRepo ipCache;
    /**
     * Null until InitTask builds it, which is why every request path first requires initState to
     * be 2.
     */
    private HttpClient httpRequester;
    /**
     * 0 means init was never called, 1 means InitTask was posted, 2 means InitTask finished. It is
     * volatile because the executor thread writes it and caller threads read it.
     */
    private volatile int initState = 0;
    private String appId;
    private ConfigOptions configOptions;
    /**
     * Static, so every Dispatcher instance shares and mutates the same GlobalConfig through
     * mergeGlobalConfig.
     */
    private static final GlobalConfig globalConfig =  new GlobalConfig(new GlobalConfig.Builder());
    private DegradationFilter degradationFilter;
    private ApiInterface apiInterface;
    private NetMonitor networkState;
    public Dispatcher() {
     // Field initializers such as executor and the two queues run before this body, so the
     // executor already exists when init posts InitTask.
     this.configManager = new ConfigUpdater(this);
    }

    /**
     * Merges into the shared static config, then lets the collector react. Before a collector is
     * set, only the merge happens.
     */
    public void mergeGlobalConfig(GlobalConfig config) {
        globalConfig.merge(config);
        if (HttpDnsLogger.VERBOSE) {
            HttpDnsLogger.debug(TAG, "GlobalConfig: " + getGlobalConfig());
        }
        if (collector != null) {
            collector.onConfigChanged();
        }
    }

    /**
     * Returns false only for a null context. Every later outcome, including a repeated call,
     * returns true even though setup finishes later on the executor, so true does not mean
     * requests will succeed yet.
     */
    public boolean init(Context context, ConfigOptions options) {
        // With no options, a default with sensitive flag 0 is built and appId stays null, so
        // InitTask passes a null appId onward.
        if (options == null) {
            options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.configOptions = options;
            this.collector = options.getCollector();
        } else {
            this.configOptions = options;
            this.appId = options.getPackageName();
            this.collector = options.getCollector();
        }
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "current build region: mainland");
            // The condition holds when the oversea check and BuildFlags.enabled have the same
            // value. Strict mode turns that into a crash, and otherwise it is only logged, and
            // only in debug builds.
            if (ProductUtil.isOverseaProduct() && BuildFlags.enabled
                    || !ProductUtil.isOverseaProduct() && !BuildFlags.enabled) {
                if (HttpDnsLogger.isStrictMode()) {
                    throw new RuntimeException("Product and region not match!");
                } else {
                    HttpDnsLogger.error(TAG, "Product and region not match!");
                }
            }
        }

        // Options and collector are already stored at this point, even when init fails here.
        if (context == null) {
            HttpDnsLogger.error(TAG, "sdk init failed! for context is null");
            return false;
        }
        // Keeps the application context when one exists, so the long-lived dispatcher does not
        // hold the caller's component.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // A repeated call still replaced the context above but does not rebuild anything.
        if (initState != 0) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.debug(TAG, "vhs sdk is already inited!");
            }
            return true;
        }
        // Set before posting, so a second init call returns early instead of posting InitTask
        // twice.
        this.initState = 1;
        // 初始化日志打印
        HttpDnsLogger.init(this.context, false);
        this.networkState = new NetMonitor(this.context);
        // Goes straight to the executor rather than through post, so InitTask does not count
        // against the running limit. It receives the caller's original context, not the
        // application context.
        executor.execute(new Dispatcher.InitTask(this,"v-init-sdk", new Object[0], context));
        return true;
    }

    /**
     * Returns true when the lookup must stop. Checks run in this order: invalid host name gives
     * code 3, an IPv4 literal gives code 3, and a degradation filter hit gives code 4. Sync
     * callers pass a null callback and only use the boolean.
     */
    private boolean isHostIntercepted(String host, Callback callback) {
        // 校验域名
        if (!CommonUtil.isValidHostName(host)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "host is invalid! host:" + host);
            }
            if (callback != null) {
                callback.failed(3, "host is unavailable!");
            }
            return true;
        }
        // ip 解析
        if (CommonUtil.isIpv4Address(host)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "host is ip:" + host);
            }
            if (callback != null) {
                callback.failed(3, "host is ip!");
            }
            return true;
        }
        // dns 降级
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "degrade deal host: " + host);
            }
            if (callback != null) {
                callback.failed(4, "host is Degraded!");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null for every rejection (not initialized, intercepted, mode unavailable) and for an
     * IOException. Callers cannot tell these apart and turn null into empty arrays or
     * DnsResult.empty.
     */
    private DnsResponse requestSync(String host, DnsRequest dnsRequest) {
        DnsResponse response = null;
        if (initState != 2) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! for sdk is not init!");
            }
            return response;
        }
        // The config captured here is the one the white-list and http-only checks below use, even
        // when refreshConfig runs next.
        Config config = this.configManager.getConfig();
        if (this.apiInterface != null) {
            this.apiInterface.doRequestIpsByHostSync(config);
        }
        if (this.configManager.needsUpdate()) {
            this.configManager.refreshConfig();
        }
        if (isHostIntercepted(host, null)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! for intercepted!");
            }
            return response;
        }
        DnsHttpRequest requester = (DnsHttpRequest) this.httpRequester.newRequest(host);
        // Retry requests are marked as retries and carry the IPs that already failed, taken from
        // the request's hosts.
        if (dnsRequest.isPersistent()) {
            requester.setRetry(true);
            requester.setFailedIps(dnsRequest.getHosts());
        }
        int mode = dnsRequest.getFlags();
        // A host outside the white list can only be resolved locally. If the flags lack bit 2
        // there is nothing left to try: flags 4 gives 4&2=0 and is rejected, while flags 14 gives
        // 14&2=2 and continues as local-only.
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "host:" + host + " is not in white list! set local only");
            }
            requester.setLocalOnly(true);
            if ((mode & 2) == 0) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "given mode unavailable: not include local");
                }
                return response;
            }
        }
        // Only a value of exactly 4 counts as http-only, so 14 skips this block. Config must allow
        // it, and provider 1 also gets the forceHttp parameter.
        if (mode == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "given mode unavailable: not allow http only by config");
                }
                return response;
            }
            requester.setHttpOnly(true);
            if (config.getProvider() == 1) {
                requester.addParam("forceHttp", "true");
            }
        }
        // The mask 0xe clears bit 0 and keeps bits 1 to 3: 14 stays 14, 4 stays 4, and 15 becomes
        // 14.
        requester.setMode(mode & 0xe);
        requester.setUrl(dnsRequest.getDomain());
        try {
            // Blocks the calling thread for the network call. The CollectorInterceptor wraps
            // whichever collector is current at this moment.
            response = this.httpRequester.newCall(this, requester, new CollectorInterceptor(this.collector)).execute();
            if (HttpDnsLogger.DEBUG) {
                if (response == null || response.getRecord() == null) {
                    HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! response is null");
                } else if (response.getRecord().isIpsInvalid()) {
                    HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! ips is null");
                } else {
                    HttpDnsLogger.debug(TAG, "dns result: host=" + host + ", request dns succeed!");
                }
            }
        } catch (IOException ex) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request ip has error!" + ex.toString());
            }
        }
        return response;
    }

    /**
     * The http-only option maps to flags 4, and anything else maps to 14. parseOptions is
     * dereferenced, so it must not be null. A null response reports 6 and a record without valid
     * IPs reports 5.
     */
    public void getIpsByHostAsync(String host, DnsOptions parseOptions, final Callback callback) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "getIpsByHostSync, [options]=" + parseOptions);
        }
        // Unlike getResultByHostAsync, there is no null check on parseOptions here.
        DnsRequest request = new DnsRequest.Builder()
                .setFlags(parseOptions.isHttpOnly() ? 4 : 14)
                .setDomain(parseOptions.getUrl())
                .build();
        requestAsync(host, request, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, "dns failed, response null! host:" + host);
                    return;
                }
                if (response.getRecord() == null || response.getRecord().isIpsInvalid()) {
                    callback.failed(5, "dns failed, ips null! host:" + host);
                    return;
                }
                String[] ips = response.getRecord().getIps();
                callback.succeed(ips);
            }
        });
    }

    /**
     * Follows the same steps as requestSync but reports each rejection to the callback: 0 if not
     * initialized, 3 or 4 from isHostIntercepted, 7 if the mode is unavailable. A null callback
     * makes the call do nothing at all. Successful responses, even empty ones, go to
     * resultCallback, which maps them for the public API.
     */
    private void requestAsync(String host, DnsRequest dnsRequest, Callback callback, final ResultCallback<DnsResponse> resultCallback) {
        if (callback == null) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! for callback is null!");
            }
            return;
        }
        if (initState != 2) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! for sdk is not init!");
            }
            callback.failed(0, "sdk has not init completely! host=" + host);
            return;
        }
        Config config = this.configManager.getConfig();
        if (this.apiInterface != null) {
            this.apiInterface.doRequestIpsByHostAsync(config);
        }
        if (this.configManager.needsUpdate()) {
            this.configManager.refreshConfig();
        } else if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "config has updated!");
        }

        // The callback is passed in, so isHostIntercepted reports the failure itself and this
        // branch only logs and returns.
        if (isHostIntercepted(host, callback)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! for intercepted!");
            }
            return;
        }

        DnsHttpRequest requester = (DnsHttpRequest) this.httpRequester.newRequest(host);

        if (dnsRequest.isPersistent()) {
            requester.setRetry(true);
            requester.setFailedIps(dnsRequest.getHosts());
        }

        int mode = dnsRequest.getFlags();

        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "host:" + host + " is not in white list! set local only");
            }
            requester.setLocalOnly(true);
            if ((mode & 0x02) == 0) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "given mode unavailable: not include local");
                }
                // Code 7 is shared by both mode rejections; only the message tells them apart.
                callback.failed(7, "dns failed! given mode not include local");
                return;
            }
        }

        if (mode == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "given mode unavailable: not allow http only by config");
                }
                callback.failed(7, "dns failed! not allow http only by config");
                return;
            }
            requester.setHttpOnly(true);
            if (config.getProvider() == 1) {
                requester.addParam("forceHttp", "true");
            }
        }

        requester.setMode(mode & 0xe);
        requester.setUrl(dnsRequest.getDomain());
        // Returns right after enqueueing. The result arrives later through one of the two methods
        // below.
        this.httpRequester.newCall(this, requester, new CollectorInterceptor(this.collector)).enqueue(new com.vivo.httpdns.chain.RequestCallback<DnsResponse>() {
            @Override
            public void succeed(DnsResponse response) {
                if (HttpDnsLogger.DEBUG) {
                    if (response == null) {
                        HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! response is null");
                    } else if (response.getRecord() == null || response.getRecord().isIpsInvalid()) {
                        HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! ips is null");
                    } else {
                        HttpDnsLogger.debug(TAG, "dns result: host=" + host + ", request dns succeed!");
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onResult(response);
                }
            }

            @Override
            public void failed(int code, String errMsg) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "dns result: host=" + host + ", request dns failed! code:" + code + ", msg:" + errMsg);
                }
                // The transport's code and message are only logged; the caller always gets 6.
                callback.failed(6, "dns failed! host:" + host);
            }
        });
    }


    /**
     * The collector is always stored. It is initialized here only once init has set a context;
     * otherwise InitTask initializes it later if it is set by then.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (this.context == null) {
            if (HttpDnsLogger.DEBUG) {
               HttpDnsLogger.error(TAG, "please init sdk first!!");
            }
        } else {
            if (collector == null) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "set collector is null!!");
                }
                return;
            }
            // Uses the config and common params that exist at this moment.
            this.collector.init(this.context, this.configManager.getConfig(), this.hostCache);
        }
    }

    /**
     * Read on every lookup by isHostIntercepted; null turns degradation off.
     */
    public void setDegradationFilter(DegradationFilter filter) {
        this.degradationFilter = filter;
    }

    /**
     * configOptions is dereferenced, so it must not be null. InitCallback reads configOptions on
     * each network change, so the new masked flag also applies there later.
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        AppIdentity.update(context, configOptions.isNetNameMasked());
    }



    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ConfigUpdater getConfigUpdater() {
        return configManager;
    }


    @Override
    public DnsCacheRepo getCache() {
        return ipCache;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpRequester;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public void addListener(SdkListener listener) {

    }

    @Override
    public NetMonitor getNetMonitor() {
        return networkState;
    }

    /**
     * Runs InitTask and every NamedRunnable admitted by post or promoted by execute.
     */
    private final ExecutorService executor = ExecutorFactory.createDispatcher();
    /**
     * At most this many posted runnables run at once; the rest wait in FIFO order.
     */
    private int maxConcurrent = 8;
    private final Deque<NamedRunnable> waitingQueue = new ArrayDeque<>();
    private final Deque<NamedRunnable> runningQueue = new ArrayDeque<>();

    /**
     * Synchronized together with execute so the two queues and the running count stay consistent
     * across threads.
     */
    @Override
    public synchronized void post(NamedRunnable call) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(call);
            executor.execute(call);
        } else {
            waitingQueue.add(call);
        }
    }

    /**
     * Completion hook for a finished call. It frees the call's slot and promotes waiting calls in
     * FIFO order until the limit is reached. Example: 8 running and 3 waiting; one finishes,
     * leaving 7; the first waiting call is promoted to reach 8, the loop stops and 2 stay queued.
     */
    @Override
    public synchronized void execute(NamedRunnable call) {
        runningQueue.remove(call);
        if (runningQueue.size() >= maxConcurrent) return; // Still running.
        if (waitingQueue.isEmpty()) return; // No more calls to run.
        for (Iterator<NamedRunnable> i = waitingQueue.iterator(); i.hasNext(); ) {
            NamedRunnable next = i.next();
            // Removing through the iterator is needed while walking the deque; removing from the
            // deque directly would fail the iteration.
            i.remove();
            runningQueue.add(next);
            executor.execute(next);

            if (runningQueue.size() >= maxConcurrent) return; // Reached max capacity.
        }
    }

    /**
     * Sets only the IP type, so flags and domain keep the builder's defaults. Blocks the caller
     * and returns an empty array, never null, on any failure.
     */
    public String[] getIpsByHostWithType(String host, IpType ipType) {
        DnsRequest request = new DnsRequest.Builder()
                .setIpType(ipType)
                .build();
        DnsResponse response = requestSync(host, request);
        if (response == null || response.getRecord() == null || response.getRecord().isIpsInvalid()) {
            return new String[0];
        }
        return response.getRecord().getIps();
    }

    public static GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Resolves the given host synchronously and throws the response away after logging. Any
     * lasting effect comes from the call and its interceptor. Unlike requestSync it skips the
     * config refresh and mode flags, and a white-list miss only forces local-only instead of
     * rejecting.
     */
    @Override
    public void setPackageName(String host) {
        if (initState != 2) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "parse failed! host=" + host + ", for sdk is not init!");
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "host is empty!");
            }
            return;
        }
        if (isHostIntercepted(host, null)) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "parse intercepted! host=" + host);
            }
            return;
        }
        HttpRequest requester = this.httpRequester.newRequest(host);
        if (!isInWhiteList(host, this.configManager.getConfig())) {
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(TAG, "parse host=" + host + " is not in white list");
            }
            requester.setLocalOnly(true);
        }
        try {
            DnsResponse response = this.httpRequester
                    .newCall(this, requester, new CollectorInterceptor(this.collector)).execute();
                if (response == null || response.getRecord() == null) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "parse failed: response is null, host=" + host);
                }
                return;
            }
            if (response.getRecord().isIpsInvalid()) {
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(TAG, "parse failed: ips is null, host=" + host);
                }
                return;
            }
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.debug(TAG, "parse succeed! host=" + host);
            }
        } catch (IOException e) {
            // Logged even in non-debug builds, unlike the other messages here.
            HttpDnsLogger.error(TAG, "parse has error! host=" + host + ", exception=" + e.toString());
        }
    }

    /**
     * Accepted only in debug builds. Otherwise the field stays null and the request paths skip
     * their hook.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (!HttpDnsLogger.DEBUG) {
            return;
        }
        this.apiInterface = apiInterface;
    }

    /**
     * Maps the outcome the same way as getIpsByHostAsync: 6 for a null response, 5 when there are
     * no valid IPs.
     */
    public void getIpsByHostWithTypeAsync(String host, IpType ipType, final Callback callback) {
        DnsRequest request = new DnsRequest.Builder()
                .setIpType(ipType)
                .build();
        requestAsync(host, request, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, "dns failed, response null! host:" + host);
                    return;
                }
                if (response.getRecord() == null || response.getRecord().isIpsInvalid()) {
                    callback.failed(5, "dns failed, ips null! host:" + host);
                    return;
                }
                String[] ips = response.getRecord().getIps();
                callback.succeed(ips);
            }
        });
    }

    /**
     * Returns an empty array, never null, whenever requestSync yields nothing usable.
     */
    public String[] getIpsByHostSync(String host, DnsOptions parseOptions) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "getIpsByHostSync, [options]=" + parseOptions);
        }
        String[] ips;
        DnsRequest request = new DnsRequest.Builder()
                .setFlags(parseOptions.isHttpOnly() ? 4 : 14)
                .setDomain(parseOptions.getUrl())
                .build();
        DnsResponse response = requestSync(host, request);
        if (response != null && response.getRecord() != null && !response.getRecord().isIpsInvalid()) {
            ips = response.getRecord().getIps();
        } else {
            ips = new String[0];
        }
        return ips;
    }

    /**
     * parseOptions may be null, in which case builder defaults apply. There are three outcomes:
     * code 0 with the record's IPs; an empty IP list carrying the response's own code and message;
     * or DnsResult.empty when requestSync returned null.
     */
    public DnsResult getResultByHostSync(String host, DnsOptions parseOptions) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "get[Result]ByHostSync, [options]=" + parseOptions);
        }
        DnsRequest.Builder builder = new DnsRequest.Builder();
        if (parseOptions != null) {
            builder.setFlags(parseOptions.isHttpOnly() ? 4 : 14)
                    .setDomain(parseOptions.getUrl());
        }
        DnsResponse response = requestSync(host, builder.build());
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isIpsInvalid()) {
                DnsResult result = new DnsResult(response.getRecord());
                result.setCode(0).setMsg("request dns succeed!");
                return result;
            } else {
                DnsResult result = new DnsResult(host, new String[]{});
                result.setCode(response.getCode()).setMsg(response.getMessage());
                return result;
            }
        }
        return DnsResult.empty(host);
    }

    /**
     * Success is judged by the record's client IPs rather than its IPs, and the result carries the
     * record's host and mode. parseOptions must not be null here.
     */
    public DnsResult getRetryResultSync(String host, DnsOptions parseOptions) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "getResult[Retry]Sync");
        }
        DnsRequest.Builder builder = new DnsRequest.Builder()
                .setPersistent(true)
                .setHosts(parseOptions.getFailedIps())
                .setDomain(parseOptions.getUrl());
        DnsResponse response = requestSync(host, builder.build());
        if (response != null) {
            HostRecord record = response.getRecord();
            if (record != null && !record.isClientIpsInvalid()) {
                DnsResult result = new DnsResult(record.getHost(),
                        record.getClientIps(), record.getMode());
                result.setCode(0).
                        setMsg("Retry request dns succeed!");
                return result;
            } else {
                DnsResult result = new DnsResult(host, new String[]{});
                result.setCode(response.getCode()).setMsg(response.getMessage());
                return result;
            }
        }
        return DnsResult.empty(host);
    }

    /**
     * Unlike the IP-array variants, a record without valid IPs is reported with the response's own
     * code and message instead of a fixed 5.
     */
    public void getResultByHostAsync(String host, DnsOptions parseOptions, final DnsCallback<DnsResult> callback) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "get[Result]ByHostAsync, [options]=" + parseOptions);
        }
        DnsRequest.Builder builder = new DnsRequest.Builder();
        if (parseOptions != null) {
            builder.setFlags(parseOptions.isHttpOnly() ? 4 : 14)
                    .setDomain(parseOptions.getUrl());
        }
        requestAsync(host, builder.build(), callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6,
                            "dns failed, response null! host:" + host);
                    return;
                }
                if (response.getRecord() != null && !response.getRecord().isIpsInvalid()) {
                    DnsResult result = new DnsResult(response.getRecord());
                    result.setCode(0).
                            setMsg("request dns succeed!");
                    callback.succeed(result);
                } else {
                    callback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * The async form of getRetryResultSync, with the same client-IP success test. A null response
     * reports code 6.
     */
    public void getRetryResultAsync(String host, DnsOptions parseOptions, final DnsCallback<DnsResult> callback) {
        if (HttpDnsLogger.DEBUG) {
            HttpDnsLogger.debug(TAG, "getResult[Retry]Async");
        }
        DnsRequest request = new DnsRequest.Builder()
                .setPersistent(true)
                .setHosts(parseOptions.getFailedIps())
                .setDomain(parseOptions.getUrl())
                .build();

        requestAsync(host, request, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6,
                            "dns failed, response null! host:" + host);
                    return;
                }
                if (response.getRecord() != null && !response.getRecord().isClientIpsInvalid()) {
                    HostRecord record = response.getRecord();
                    DnsResult result = new DnsResult(record.getHost(),
                            record.getClientIps(), record.getMode());
                    result.setCode(0).
                            setMsg("retry request dns succeed!");
                    callback.succeed(result);
                } else {
                    callback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * An empty list returns false, so every host becomes local-only. Blank entries are skipped. An
     * entry matches by exact text after trimming, or when the whole host matches it as a regular
     * expression. A leading "*" gets "." prepended: "*.example.com" becomes ".*.example.com",
     * which matches "api.example.com". Dots are not escaped, so they match any character.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String whiteHost : whiteList) {
            if (TextUtils.isEmpty(whiteHost)) {
                continue;
            }
            if (whiteHost.startsWith("*")) {
                whiteHost = "." + whiteHost;
            }
            if (!whiteHost.trim().equals(host)
                    && !host.matches(whiteHost)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * The steps run in dependency order. ConfigUpdater.init comes first because every later object
     * takes getConfig(). The common params come before HttpClient and the collector, which take
     * them. initState becomes 2 last, so a reader who sees 2 through the volatile field also sees
     * the fields written before it.
     */
    class InitTask extends NamedRunnable {
        final Context context;
        final Dispatcher dispatcher;

        public InitTask(Dispatcher dispatcher, String name, Object[] args, Context context) {
            super(name, args);
            this.dispatcher =dispatcher;
            this.context =context;
        }

        @Override
        public void execute() {
            // appId is null when init received null options.
            dispatcher.getConfigUpdater().init(dispatcher.getContext(), dispatcher.appId);

            dispatcher.hostCache = new DefaultCommonParams(dispatcher.getContext(),
                    dispatcher.appId, dispatcher.getConfigUpdater().getConfig());

            dispatcher.httpRequester = new HttpClient(
                    dispatcher.getConfigUpdater().getConfig(), dispatcher.hostCache);

            if (dispatcher.getCollector() != null) {
                dispatcher.getCollector().init(dispatcher.getContext(),
                        dispatcher.getConfigUpdater().getConfig(), dispatcher.hostCache);
            }

            NetStateObserver observer = new NetStateObserver(dispatcher.getContext());
            // The registered callback re-applies the masked-name flag and refreshes AppIdentity on
            // each network change.
            observer.registerCallback(new InitCallback(this));
            dispatcher.ipCache = new DnsCacheRepo(dispatcher.getContext(), dispatcher.appId, dispatcher);
            // Runs before initState becomes 2, while request methods still refuse lookups.
            dispatcher.getConfigUpdater().preParseDomains();
            dispatcher.initState = 2;
            HttpDnsLogger.debug(TAG,
                    "init vhs sdk succeed! package=" + AppInfoHelper.getAppDesc(context, dispatcher.appId));
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.debug(TAG,
                        "vhs sdk version=2541");
            }
        }

        /**
         * Reads configOptions at each change rather than once, so setConfigOptions affects later
         * changes. configOptions is never null after init, because init builds a default.
         */
        class InitCallback implements NetworkChangeListener {
            final InitTask initTask;

            public InitCallback(InitTask initTask) {
                this.initTask = initTask;
            }

            @Override
            public void onChanged() {
                AppIdentity.update(initTask.context, initTask.dispatcher.configOptions.isNetNameMasked());
                if (AppIdentity.shouldRefresh()) {
                    AppIdentity.refresh(initTask.context);
                }
            }
        }
    }

    public interface Mode {
        int MODE_HTTP = 0;
        int MODE_LOCAL = 1;
        int MODE_BOTH = 2;
    }
}
