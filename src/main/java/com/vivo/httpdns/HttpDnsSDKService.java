package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.core.ServiceLocator;
import com.vivo.httpdns.test.ApiInterface;

/**
 * httpdns sdk入口类。
 */
@Keep
public final class HttpDnsSDKService {

    /**
     * 异步解析域名的IPv4地址。
     *
     * @param pkgName  包名
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getIpsByHostAsync(String pkgName, String host, Callback callback) {
        ServiceLocator.getService().resolveAsync(pkgName, host, IpType.v4, callback);
    }

    /**
     * 同步解析域名的IPv4地址。
     *
     * @param pkgName 包名
     * @param host    需要解析的域名
     */
    public static String[] getIpsByHostSync(String pkgName, String host) {
        return ServiceLocator.getService().resolveHosts(pkgName, host, IpType.v4);
    }

    /**
     * 单域名解析。
     *
     * @param pkgName   包名
     * @param host   需要解析域名对应的DNS
     * @param callback 结果回调
     */
    public static void getResultByHostAsync(String pkgName, String host, DnsCallback<DnsResult> callback) {
        // Default options: not http-only, no retry, no failed IPs.
        DnsOptions options = new DnsOptions.Builder().build();
        ServiceLocator.getService().resolveAsync(pkgName, host, options, callback);
    }

    /**
     * 单域名同步解析.
     *
     * @param pkgName    包名
     * @param host 需要解析域名对应的DNS
     */
    public static DnsResult getResultByHostSync(String pkgName, String host) {
        DnsOptions options = new DnsOptions.Builder().build();
        return ServiceLocator.getService().resolve(pkgName, host, options);
    }

    /**
     * retry接口.
     *
     * @param pkgName     包名
     * @param host    需要解析域名对应的DNS
     * @param failedIps 已出错的ips
     * @param callback    结果回调
     */
    public static void getResultRetryAsync(String pkgName, String host,
                                           String[] failedIps, DnsCallback<DnsResult> callback) {
        // failedIps is stored as given, and null is not replaced with an empty array here.
        DnsOptions options = new DnsOptions.Builder().retry(true).failedIps(failedIps).build();
        ServiceLocator.getService().resolveDnsAsync(pkgName, host, options, callback);
    }

    /**
     * 同步接口.
     *
     * @param pkgName     包名
     * @param host    需要解析域名对应的DNS
     * @param failedIps 已出错的ips
     */
    public static DnsResult getResultRetrySync(String pkgName, String host, String[] failedIps) {
        DnsOptions options = new DnsOptions.Builder().retry(true).failedIps(failedIps).build();
        return ServiceLocator.getService().resolveDetailed(pkgName, host, options);
    }

    /**
     * 异步接口，只会请求http.
     *
     * @param pkgName  包名
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getIpsByHostWithHttpAsync(String pkgName, String host, Callback callback) {
        DnsOptions options = new DnsOptions.Builder().httpOnly(true).build();
        ServiceLocator.getService().resolveAsync(pkgName, host, options, callback);
    }

    /**
     * 同步接口，只会请求http.
     *
     * @param pkgName 包名
     * @param host    需要解析的域名
     */
    public static String[] getIpsByHostWithHttpSync(String pkgName, String host) {
        DnsOptions options = new DnsOptions.Builder().httpOnly(true).build();
        return ServiceLocator.getService().resolveHosts(pkgName, host, options);
    }

    /**
     * 异步接口, 可配置DnsOptions.
     *
     * @param pkgName  包名
     * @param host 需要解析域名对应的DNS
     * @param options  解析配置
     * @param callback 结果回调
     */
    public static void getIpsByHostAsync(String pkgName, String host, DnsOptions options, Callback callback) {
        // A null options falls back to defaults, so the service never receives null on this path.
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;

        ServiceLocator.getService().resolveAsync(pkgName, host, curOptions, callback);
    }

    /**
     * 同步接口, 可配置DnsOptions.
     *
     * @param pkgName 包名
     * @param host 需要解析域名对应的DNS
     * @param options 解析配置
     */
    public static String[] getIpsByHostSync(String pkgName, String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;

        return ServiceLocator.getService().resolveHosts(pkgName, host, curOptions);
    }

    /**
     * 异步接口, 可配置DnsOptions.
     *
     * @param pkgName    包名
     * @param host   需要解析域名对应的DNS
     * @param options    解析配置
     * @param callback 单域名DnsResult回调
     */
    public static void getResultByHostAsync(String pkgName, String host,
                                            DnsOptions options, DnsCallback<DnsResult> callback) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        ServiceLocator.getService().resolveAsync(pkgName, host, curOptions, callback);
    }

    /**
     * 同步接口, 可配置DnsOptions.
     *
     * @param pkgName 包名
     * @param host 需要解析域名对应的DNS
     * @param options 解析配置
     */
    public static DnsResult getResultByHostSync(String pkgName, String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        return ServiceLocator.getService().resolve(pkgName, host, curOptions);
    }

    /**
     * retry接口. 可配置DnsOptions.
     *
     * @param pkgName 包名
     * @param host    需要解析域名对应的DNS
     * @param options 解析配置
     * @param callback    单域名DnsResult回调
     */
    public static void getResultRetryAsync(String pkgName, String host,
                                           DnsOptions options, DnsCallback<DnsResult> callback) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        // This changes the caller's options object, which stays set to retry afterwards.
        curOptions.setRetry(true);
        ServiceLocator.getService().resolveDnsAsync(pkgName, host, curOptions, callback);
    }

    /**
     * 同步接口，可配置DnsOptions.
     *
     * @param pkgName 包名
     * @param host 需要解析域名对应的DNS
     * @param options 解析配置
     */
    public static DnsResult getResultRetrySync(String pkgName, String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        curOptions.setRetry(true);
        return ServiceLocator.getService().resolveDetailed(pkgName, host, curOptions);
    }

    /**
     * 降级过滤接口回调。
     * @param degradationFilter 过滤接口
     */
    public static void setDegradationFilter(String pkgName, DegradationFilter degradationFilter) {
        ServiceLocator.getService().setDegradationFilter(pkgName, degradationFilter);
    }

    /**
     * Private and not called from this class.
     */
    private static void setApiInterface(String pkgName, ApiInterface apiInterface) {
        ServiceLocator.getService().setApiInterface(pkgName, apiInterface);
    }


    /**
     * config options.
     *
     * @param configOptions 配置项
     */
    public static void updateConfigOptions(String pkgName, ConfigOptions configOptions) {
        ServiceLocator.getService().setConfigOptions(pkgName, configOptions);
    }

    public static boolean init(Context context, ConfigOptions configOptions) {
        return ServiceLocator.getService().init(context, configOptions);
    }
}
