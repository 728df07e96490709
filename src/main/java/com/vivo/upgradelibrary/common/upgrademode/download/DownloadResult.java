/*
 * Immutable pair of code and message; getCode and getDescription return them as stored. A
 * successful fetch carries message "0" with code 0.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * How a download ended: code 0 success, 2 network failure, 4 local failure, 5 cancelled, and the
 * library's other error codes; message tells why.
 */
public class DownloadResult {
    public final String message;
    public final int code;

    public DownloadResult(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return message;
    }
}
