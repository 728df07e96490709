/*
 * Chains two ints, each followed by its label, onto the caller's StringBuilder and returns that
 * same builder, so more can be appended to it. appendInts only forwards to append.
 */
package callMe;

/**
 * Appends two ints, each followed by its label, to a log line being built.
 */
public final class LogBuilderD {
    private LogBuilderD() {
    }

    public static StringBuilder append(StringBuilder builder, int first, String firstLabel,
                                       int second, String secondLabel) {
        return builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }

    public static StringBuilder appendInts(StringBuilder builder, int first, String firstLabel,
                                           int second, String secondLabel) {
        return append(builder, first, firstLabel, second, secondLabel);
    }
}
