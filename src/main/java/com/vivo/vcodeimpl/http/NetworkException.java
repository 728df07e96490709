/*
 * A checked exception that carries an integer code beside its message; the code is fixed at
 * construction and read back by getCode.
 */
package com.vivo.vcodeimpl.http;

/**
 * A failed request of the tracker, with its code: 1 timeout or retries used up, 2 TLS, 5
 * encryption, 6 no data, 7 compression.
 */
public class NetworkException extends Exception {
    private final int code;

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
