/*
 * Static entry points for callers that do not pass a package name; every call forwards an empty
 * string as pkgName to the service from ServiceLocator. Most resolution methods come in async and
 * sync pairs. Overloads that take DnsOptions replace a null argument with default-built options,
 * the retry variants force retry on, and the HTTP variants set httpOnly. The setters for the
 * collector, degradation filter and config options forward to the same service under the empty
 * package name.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.core.ServiceLocator;
import com.vivo.httpdns.test.ApiInterface;

/**
 * httpdns sdk入口类。
 */
@Keep
public final class HttpDnsService {

    /**
     * 异步解析域名的IPv4地址.
     *
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getIpsByHostAsync(String host, Callback callback) {
        // Uses the IpType overload, asking for IPv4 only, rather than a DnsOptions overload.
        ServiceLocator.getService().resolveAsync("", host, IpType.v4, callback);
    }

    /**
     * 同步解析域名的IPv4地址.
     *
     * @param host 需要解析的域名
     */
    public static String[] getIpsByHostSync(String host) {
        return ServiceLocator.getService().resolveHosts("", host, IpType.v4);
    }

    /**
     * 单域名解析
     *
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getResultByHostAsync(String host, DnsCallback<DnsResult> callback) {
        // Here null options are passed on as they are, unlike the options overloads below, which
        // build defaults first.
        ServiceLocator.getService().resolveAsync("", host, (DnsOptions) null, callback);
    }

    /**
     * 同步解析.
     *
     * @param host 需要解析的域名
     */
    public static DnsResult getResultByHostSync(String host) {
        // As in the async form above, null options are passed on without building defaults.
        return ServiceLocator.getService().resolve("", host, (DnsOptions) null);
    }

    /**
     * retry接口.
     *
     * @param host      需要解析的域名
     * @param failedIps 已出错的ips
     * @param callback  结果回调
     */
    public static void getResultRetryAsync(String host,
                                           String[] failedIps, DnsCallback<DnsResult> callback) {
        // Retry requests go to resolveDnsAsync, and the sync form below goes to resolveDetailed,
        // instead of resolveAsync and resolve.
        DnsOptions options = new DnsOptions.Builder().retry(true).failedIps(failedIps).build();
        ServiceLocator.getService().resolveDnsAsync("", host, options, callback);
    }

    /**
     * 同步retry接口.
     *
     * @param host      需要解析的域名
     * @param failedIps 已出错的ips
     */
    public static DnsResult getResultRetrySync(String host, String[] failedIps) {
        DnsOptions options = new DnsOptions.Builder().retry(true).failedIps(failedIps).build();
        return ServiceLocator.getService().resolveDetailed("", host, options);
    }

    /**
     * Calls the two-argument init, so the service receives null ConfigOptions.
     */
    public static boolean init(Context context) {
        return HttpDnsService.init(context, null);
    }

    /**
     * 异步解析.
     *
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getIpsByHostAsync(String host, DnsOptions options, Callback callback) {
        // A non-null options object from the caller is passed on as is, not copied.
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;

        ServiceLocator.getService().resolveAsync("", host, curOptions, callback);
    }

    /**
     * 同步解析
     *
     * @param host 需要解析的域名
     */
    public static String[] getIpsByHostSync(String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;

        return ServiceLocator.getService().resolveHosts("", host, curOptions);
    }

    public static void getResultByHostAsync(String host, DnsOptions options, DnsCallback<DnsResult> callback) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        ServiceLocator.getService().resolveAsync("", host, curOptions, callback);
    }

    public static DnsResult getResultByHostSync(String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        return ServiceLocator.getService().resolve("", host, curOptions);
    }

    public static boolean init(Context context, ConfigOptions configOptions) {
        return ServiceLocator.getService().init(context, configOptions);
    }

    /**
     * 异步retry接口.
     *
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getResultRetryAsync(String host, DnsOptions options, DnsCallback<DnsResult> callback) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        // When the caller passed options, this switches retry on in the caller's own object, and
        // it stays on if that object is reused.
        curOptions.setRetry(true);
        ServiceLocator.getService().resolveDnsAsync("", host, curOptions, callback);
    }

    /**
     * retry接口.
     *
     * @param host    需要解析的域名
     * @param options 解析配置
     */

    public static DnsResult getResultRetrySync(String host, DnsOptions options) {
        DnsOptions curOptions = (options == null) ? new DnsOptions.Builder().build() : options;
        // Same in-place change as the async retry form: a caller-supplied options object is left
        // with retry set.
        curOptions.setRetry(true);
        return ServiceLocator.getService().resolveDetailed("", host, curOptions);
    }

    /**
     * @param host     需要解析的域名
     * @param callback 结果回调
     */
    public static void getIpsByHostWithHttpAsync(String host, Callback callback) {
        // Builds fresh options with httpOnly set, retry off and an empty failed-IP list.
        DnsOptions options = new DnsOptions.Builder().httpOnly(true).build();
        ServiceLocator.getService().resolveAsync("", host, options, callback);
    }

    public static String[] getIpsByHostWithHttpSync(String host) {
        DnsOptions options = new DnsOptions.Builder().httpOnly(true).build();
        return ServiceLocator.getService().resolveHosts("", host, options);
    }

    private static void setApiInterface(ApiInterface apiInterface) {
        ServiceLocator.getService().setApiInterface("", apiInterface);
    }

    /**
     * Registers the collector under the empty package name, the same key that every other method
     * in this class uses.
     */
    public static void setCollector(BaseCollector collector) {
        ServiceLocator.getService().setCollector("", collector);
    }

    /**
     * 设置全局配置.
     *
     * @param baseConfig 全局配置
     */
    public static void setGlobalConfig(GlobalConfig baseConfig) {
        // The only setter in this class that takes no package name, so it applies to the whole
        // SDK.
        ServiceLocator.getService().setGlobalConfig(baseConfig);
    }
    /**
     * 降级过滤接口回调。
     * @param degradationFilter 过滤接口
     */
    public static void setDegradationFilter(DegradationFilter degradationFilter) {
        ServiceLocator.getService().setDegradationFilter("", degradationFilter);
    }
    /**
     * 提供配置信息更新的接口.
     *
     * @param configOptions 配置项
     */
    public static void updateConfigOptions(ConfigOptions configOptions) {
        // Replaces the options registered for the empty package name, the same entry that
        // init(Context, ConfigOptions) configures.
        ServiceLocator.getService().setConfigOptions("", configOptions);
    }

}
