package com.vivo.httpdns;

/**
 * 解析回调。
 */
@Keep
public interface Callback {

    /**
     * 未初始化。
     */
    int CODE_NOT_INIT = 0;
    /**
     * 触发策略禁用。
     */
    int CODE_CONFIG_FORBIDEN = 1;
    /**
     * 配置失效。
     */
    int CODE_CONFIG_INVALID = 2;
    /**
     * 非法的域名。
     */
    int CODE_INVALID_HOST = 3;
    /**
     * 降级域名。
     */
    int CODE_DEGRADE_HOST = 4;
    /**
     * 解析失败。
     */
    int CODE_NO_IPS = 5;

    /**
     * 解析失败错误。
     */
    int CODE_FAILED = 6;
    /**
     * 模式不可用。
     */
    int CODE_MODE_UNAVAILABLE = 7;

    /**
     * 解析请求成功。
     *
     * @param ips host对应的ip地址
     */
    void succeed(String[] ips);

    /**
     * 解析请求失败。
     * 请求失败会给出错误码，errorCode范围[0, 7]，取值见上方CODE_*常量。
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void failed(int errorCode, String errorMsg);
}
