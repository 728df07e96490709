package logformat;

/**
 * Appends two ints, each followed by its label, to a log line being built.
 */
public final class LogBuilder {
    private LogBuilder() {
    }

    public static StringBuilder appendPair(StringBuilder builder, int first, String firstLabel,
                                           int second, String secondLabel) {
        return builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }
}
