/*
 * Unchecked, so parse failures pass through constructors and factory methods without throws
 * clauses.
 */
package com.vivo.security.protocol.exception;

/**
 * An encrypted entry whose header can't be read.
 */
public class CryptoEntryParseException extends RuntimeException {
    public CryptoEntryParseException(String message) {
        super(message);
    }
}
