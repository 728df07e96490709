/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (SQLCipher is native and does not load
 * here): the stand-in database reports SQLite errors with it.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
