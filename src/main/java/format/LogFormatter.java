/*
 * Builds a new line in the order start, first, middle, second, end. For example, concat("w=", 3,
 * ", h=", 4, "") gives "w=3, h=4", and format returns the same text as a String.
 */
package format;

/**
 * Starts a log line from a label, an int, a label, an int and a trailing label.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static StringBuilder concat(String start, int first, String middle, int second, String end) {
        return new StringBuilder(start).append(first).append(middle).append(second).append(end);
    }

    /**
     * The same line as text.
     */
    public static String format(String start, int first, String middle, int second, String end) {
        return concat(start, first, middle, second, end).toString();
    }
}
