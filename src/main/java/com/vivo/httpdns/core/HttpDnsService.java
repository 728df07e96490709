/*
 * The resolver's public contract. Every lookup and setting is addressed by package name, so one
 * process can serve several initialized packages. The implementation shown routes each call to
 * that package's dispatcher.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsOptions;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.GlobalConfig;
import com.vivo.httpdns.test.ApiInterface;

public interface HttpDnsService {
    boolean init(Context context, ConfigOptions configOptions);

    /**
     * synchronously resolve domain
     */
    DnsResult resolve(String packageName, String domain, DnsOptions options);

    /**
     * Synchronous lookups that return only address strings, chosen by IP type here and by
     * DnsOptions in the next overload.
     */
    String[] resolveHosts(String packageName, String domain, IpType ipType);
    String[] resolveHosts(String packageName, String domain, DnsOptions options);

    /**
     * Async resolve domain
     *
     * @param callback callback
     */
    void resolveAsync(String packageName, String domain, DnsOptions options, Callback callback);

    void resolveAsync(String packageName, String domain, IpType ipType, Callback callback);

    /**
     * Same asynchronous lookup, but the callback receives a DnsResult rather than bare addresses.
     */
    void resolveAsync(String packageName, String host, DnsOptions v, DnsCallback<DnsResult> callback);

    /**
     * This method and resolveDnsAsync route to the dispatcher's retry-result calls. resolve and
     * the DnsCallback overload of resolveAsync route to the plain result calls.
     */
    DnsResult resolveDetailed(String packageName, String domain, DnsOptions options);

    void resolveDnsAsync(String packageName, String domain, DnsOptions options, DnsCallback<DnsResult> callback);

    void setCollector(String packageName, BaseCollector collector);

    void setDegradationFilter(String packageName, DegradationFilter filter);

    /**
     * Takes no package name; the implementation applies the config to the dispatcher of the
     * context's own package.
     */
    void setGlobalConfig(GlobalConfig config);

    void setConfigOptions(String packageName, ConfigOptions options);

    void setApiInterface(String packageName, ApiInterface apiInterface);
}
