package logformat;

/**
 * Appends two floats, each followed by its label, to a log line being built.
 */
public final class FormatHelper {
    private FormatHelper() {
    }

    public static StringBuilder appendPair(StringBuilder builder, float first, String firstLabel,
                                           float second, String secondLabel) {
        return builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }
}
