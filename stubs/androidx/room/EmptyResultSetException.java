/*
 * Stand-in for androidx.room.EmptyResultSetException, of the room-rxjava2 artifact, which Maven
 * Central does not serve: a Single query that matched no row fails with it.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
