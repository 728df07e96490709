package com.vivo.httpdns;

/**
 * 降级过滤接口。
 */
@Keep
public interface DegradationFilter {
    /**
     * 判断是否对该域名降级HttpDNS解析。
     *
     * @param hostName 域名
     * @return boolean
     */
    boolean shouldDegradeHttpDNS(String hostName);
}
