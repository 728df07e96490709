/*
 * Holds the result of an account SDK operation as a numeric code plus either a message or an
 * exception, with named constants for the codes. Negative codes are raised on the client side,
 * while zero and the larger positive values come from the server. The is-methods each compare the
 * stored code against one constant.
 */
package com.evmerel.account.base;

public class AccountSDKRspCode {
    /**
     * Local SDK Code
     */
    public static final int CODE_CLIENT_NET_ERROR = -1;
    /**
     * Client-side codes are negative, which keeps them apart from the zero and positive server
     * codes listed below.
     */
    public static final int CODE_CLIENT_OTHER_ERROR = -2;
    public static final int CODE_CLIENT_PARSE_ERROR = -3;
    public static final int CODE_CLIENT_ACCOUNT_NOT_LOGIN = -4;
    public static final int CODE_ACCOUNT_HAS_LOGIN = -5;
    public static final int CODE_AUTO_LOGIN_FAILED = -6;
    public static final int CODE_CHILD_INFO_FAILED = -7;
    public static final int CODE_CLIENT_DATA_ERROR = -8;
    public static final int DIALOG_CANCEL = -9;
    public static final int VIVO_ACCOUNT_VERSION_DEGRADE = -10;

    /**
     * Server Code
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_SERVER_TOKEN_INVALID = 20002;
    public static final int SERVER_STAT_FAMILY_GROUP_NOT_EXIST = 30031;

    public static final int TOKEN_VALID = 200;
    public static final int ACCOUNT_ABNORMAL = 300;

    public int mCode;
    public String mMSg;
    public Exception mException;

    /**
     * Leaves mMSg null, so getMSg returns null and toString prints mMSg='null' for results built
     * from an exception.
     */
    public AccountSDKRspCode(int code, Exception e) {
        this.mCode = code;
        this.mException = e;
    }

    /**
     * Leaves mException null; this is the form used when code and text come from a callback
     * bundle.
     */
    public AccountSDKRspCode(int code, String msg) {
        this.mCode = code;
        this.mMSg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * Only an exact 0 counts as success, so every other code, including the positive server codes,
     * is treated as a failure here.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS == mCode;
    }

    public boolean isTokenInvalid() {
        return CODE_SERVER_TOKEN_INVALID == mCode;
    }

    public String getMSg() {
        return mMSg;
    }

    public boolean isAccountNotLogin() {
        return CODE_CLIENT_ACCOUNT_NOT_LOGIN == mCode;
    }

    @Override
    public String toString() {
        return "AccountSDKRspCode{"
                + "mCode=" + mCode
                + ", mMSg='" + mMSg + '\''
                + ", mException=" + mException
                + '}';
    }

    // {"stat": "-8","msg": "数据格式错误",}
    public static final String JSON_CLIENT_DATA_ERROR = "{\"stat\": \"" + CODE_CLIENT_DATA_ERROR + "\","
            + "\"msg\": \"数据格式错误\",}";
}
