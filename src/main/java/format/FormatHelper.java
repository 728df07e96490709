/*
 * Appends to the caller's builder and returns that same builder. For example, append(b, 3, "x", 4,
 * "y") adds "3x4y".
 */
package format;

/**
 * Appends two ints, each followed by its label, to a log line being built.
 */
public final class FormatHelper {
    private FormatHelper() {
    }

    public static StringBuilder append(StringBuilder builder, int first, String firstLabel, int second, String secondLabel) {
        return builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }
}
