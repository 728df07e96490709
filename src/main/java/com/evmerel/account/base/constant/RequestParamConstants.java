/*
 * Defines the key names and a few fixed values used to build request parameters. Each key is a
 * string literal that javac inlines into callers, except PARAM_VAL_VERSION_CODE_VAL_INT, which is
 * computed at class initialisation. Some keys hold the same text, so they write one entry.
 */
package com.evmerel.account.base.constant;

public class RequestParamConstants {
    public static final String PARAM_VAL_VERSION_CODE_VAL = "2.1.0.3";
    /**
     * String.valueOf makes this a runtime value rather than a compile-time constant, so callers
     * read it from this class instead of an inlined copy.
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL_INT = String.valueOf(2103);

    /**
     * Each version value has a string key and an Int key, so both forms can be sent side by side.
     */
    public static final String PARAM_KEY_VERSION_CODE_KEY = "verCode";
    public static final String PARAM_KEY_VERSION_CODE_KEY_INT = "verCodeInt";
    public static final String PARAM_KEY_APK_VERSION_NAME = "apkVerCode";
    public static final String PARAM_KEY_APK_VERCODE_INT = "apkVerCodeInt";
    public static final String PARAM_KEY_MIEI = "imei";
    public static final String PARAM_KEY_FROM = "from";
    public static final String PARAM_KEY_TOKEN = "token";
    //开放平台使用的access_token
    public static final String PARAM_KEY_ACCOUNT_ACCESS_TOKEN = "access_token";
    public static final String PARAM_KEY_ACCOUNT_VIVO_TOKEN = "vivotoken";
    public static final String PARAM_KEY_ACCOUNT_PASSWORD = "accountPassword";
    public static final String PARAM_KEY_PASSWORD = "pwd";
    public static final String PARAM_KEY_UUID = "uuid";
    /**
     * Same strings as Constants.CODE, MSG and DATA, so request and response code share these keys.
     */
    public static final String PARAM_KEY_CODE = "code";
    public static final String PARAM_KEY_MSG = "msg";
    public static final String PARAM_KEY_DATA = "data";
    public static final String PARAM_KEY_OPEN_ID = "openid";
    public static final String PARAM_KEY_STATE = "stat";
    public static final String PARAM_KEY_SDK_VERCODE = "sdkVerCode";
    public static final String PARAM_KEY_SDK_VERCODE_INT = "sdkVerCodeInt";
    public static final String PARAM_KEY_MODEL_NUMBER = "model";
    public static final String PARAM_KEY_LOCALE = "locale";
    public static final String PARAM_KEY_REQUEST_SOURCE = "cs";
    public static final String PARAM_KEY_IS_REMOVE_ACCOUNT = "isRemoveAccount";//是否可以进行注销账号

    /**
     * Separate keys for the two SDK version codes, so both can go in one request.
     */
    public static final String PARAM_KEY_ACCOUNT_SDK_VERSION_CODE = "accountSdkVersionCode";
    public static final String PARAM_KEY_PASSPORT_SDK_VERSION_CODE = "passportSdkVersionCode";

    public static final String PARAM_KEY_SDK_APP_PACKAGE = "sdkAppPackage";
    public static final String PARAM_KEY_SDK_APP_IS_SYSTEM_APP = "sdkAppIsSystemApp";
    public static final String PARAM_KEY_SDK_APP_VERSION_CODE = "sdkAppVersionCode";
    public static final String PARAM_KEY_SDK_APP_VERSION_NAME = "sdkAppVersionName";

    //应用信息相关封装参数名称
    public static final String PARAM_KEY_APP_PKG_NAME = "appPkgName";
    public static final String PARAM_KEY_APP_VERSION_CODE = "appVersionCode";
    public static final String PARAM_KEY_APP_VERSION_NAME = "appVersionName";
    public static final String PARAM_KEY_APP_ID = "appId";

    public static final String PARAM_KEY_VAID = "vaid";
    public static final String PARAM_KEY_AAID = "aaid";
    public static final String PARAM_KEY_OAID = "oaid";
    public static final String PARAM_KEY_COUNTRY_CODE = "countryCode";
    public static final String PARAM_KEY_REGION_CODE = "regionCode";
    public static final String PARAM_KEY_VACCSIGN = "s";
    public static final String PARAM_KEY_SECRET_UUID = "secretUUID";
    public static final String PARAM_KEY_PASSWORD_MD5_E = "e";
    public static final String PARAM_KEY_IS_AUTH_TOKEN = "isAuthToken";
    public static final String PARAM_KEY_EXTERNALAPP = "externalapp";
    /**
     * PARAM_KEY_CLIENT_ID and PARAM_KEY_BIZ_CLIENT_ID are both "clientId", so setting both in one
     * map keeps only the last value.
     */
    public static final String PARAM_KEY_CLIENT_ID = "clientId";
    public static final String PARAM_KEY_BIZ_IDENTIFICATION = "bizIdentification";//业务唯一标识
    public static final String PARAM_KEY_BIZ_CLIENT_ID = "clientId";

    public static final int HTTP_RECONNECT_TIME = 1;//define network request reconnect times;
}
