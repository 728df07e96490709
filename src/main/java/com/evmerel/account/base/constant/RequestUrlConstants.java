/*
 * Holds the fixed HTTPS endpoints the account library calls, each built by joining a scheme, a
 * host and, for some paths, a version segment into one full URL string. Every value here is a
 * compile-time constant, so the concatenations are folded into plain literals wherever they are
 * used.
 */
package com.evmerel.account.base.constant;

/**
 * <p>
 * 数据请求的url常量类
 * </p>
 */
public class RequestUrlConstants {

    /**
     * Scheme prefix placed in front of bare host names; it already ends with the slashes, so the
     * host names joined to it carry none.
     */
    public static final String HTTPS_TAG = "https://";

    /**
     * Path segment placed between host and endpoint path for the endpoints that use it, e.g. host
     * + /v2 + /main/verifyPwd; it starts with a slash and has none at the end.
     */
    public static final String DOMAIN_VERSION = "/v2";

    /**
     * 上报地址
     */
    public static final String REPORTURL = "https://st-usdk.account.example/h5/click5";

    /**
     * 昵称引导界面
     */
    public static final String GET_NICKNAME_GUIDE_INFO = "https://accountinfo.account.example/userplatform/nickname/consummate";


    /**
     * 验证密码 URL
     */
    public static final String ACCOUNT_VARIFYASSWORD_URL = RequestUrlConstants.USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";

    /**
     * 账号系统域名
     */
    public static final String USRSYS_DOMAIN_CN = "usrsys.account.example";
    /**
     * Declared after a constant that uses it; the qualified reference above is legal, and because
     * this is a constant expression the earlier constant still gets the full URL rather than null.
     */
    public static final String USRSYS_DOMAIN = HTTPS_TAG + USRSYS_DOMAIN_CN;

    /**
     * 通过token获取账号信息
     */
    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN +"/login/validateAccountToken";

    /**
     * 获取用户信息
     */
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";


    /**
     * 获取用户 openToken
     */
    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";

    /**
     * 通过SDKToken 校验token
     */
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN +"/login/user/validateSDKToken";

    /**
     * 校验token
     */
    public static final String VALIDATE_TOKEN_URL = USRSYS_DOMAIN + "/usrlg/sdk/validateToken";

    /**
     * 旧的token校验地址
     */
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN +"/auth/user/validateToken";


    /**
     * 获取头像
     */
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";

    /**
     * 用户信息服务域名
     */
    public static final String USER_INFO_DOMAIN_CN = "accountinfo.account.example";
    /**
     * Bare host names without a scheme; of the three, only the first is joined into
     * USER_INFO_DOMAIN below, so every user-info URL in this class points at that host.
     */
    public static final String USER_INFO_DOMAIN_IN = "in-accountinfo-api.global.example";
    public static final String USER_INFO_DOMAIN_SG = "asia-accountinfo-api.global.example";
    public static final String USER_INFO_DOMAIN = HTTPS_TAG+ USER_INFO_DOMAIN_CN;


    /**
     * 获取用户信息
     */
    public static final String USER_INFO_GET_USER_INFO = USER_INFO_DOMAIN  + "/userplatform/sdk/category/userinfo";

    /**
     * 更新用户信息
     */
    public static final String USER_INFO_UPDATE_INFO = USER_INFO_DOMAIN  + "/userplatform/sdk/update/userinfo";


    /**
     * 上传头像
     */
    public static final String USER_INFO_UPLOAD_AVATAR = USER_INFO_DOMAIN  + "/userplatform/sdk/update/avatar";
}
