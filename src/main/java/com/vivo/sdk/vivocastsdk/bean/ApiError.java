/*
 * Immutable pair of an error code and a message; toString renders both, as in ApiError{code=2,
 * message='x'}.
 */
package com.vivo.sdk.vivocastsdk.bean;

/**
 * Why a call was refused: code 1 when the framework API version is too low or too high, code 2
 * when the Android version is, with a readable message.
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message='" + message + "'}";
    }
}
