/*
 * Returns a new StringBuilder holding the start label, then the boolean as true or false, then the
 * end label.
 */
package callYe;

/**
 * Starts a log line from a label, a boolean and a trailing label.
 */
public final class BoolConcat {
    private BoolConcat() {
    }

    public static StringBuilder concatBoolean(String start, boolean value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }
}
