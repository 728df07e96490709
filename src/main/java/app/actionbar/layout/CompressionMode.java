/*
 * Lists the compression stages from least to most aggressive, in declaration order. isBefore
 * compares ordinals, and next returns the following stage. allModes returns the same order in a
 * fresh array.
 */
package app.actionbar.layout;

public enum CompressionMode {
    PRESERVE_GROUPS,
    COMPRESS_GROUP_GAP,
    COMPRESS_INNER_GAP,
    COMPRESS_FIXED_CONTENT,
    COLLAPSE_TRAILING_ACTIONS,
    COLLAPSE_CENTER_ACTIONS,
    MERGE_ACTION_GROUPS,
    COLLAPSE_LEADING_ACTIONS;

    public boolean isBefore(CompressionMode other) {
        return this.ordinal() < other.ordinal();
    }

    /**
     * The last stage, COLLAPSE_LEADING_ACTIONS, returns itself rather than wrapping around.
     */
    public CompressionMode next() {
        CompressionMode[] modes = CompressionMode.values();
        int index = this.ordinal() + 1;
        return index < modes.length ? modes[index] : this;
    }

    /**
     * A new array is built on each call, so a caller may modify it without affecting other
     * callers.
     */
    public static CompressionMode[] allModes() {
        return new CompressionMode[]{
                PRESERVE_GROUPS,
                COMPRESS_GROUP_GAP,
                COMPRESS_INNER_GAP,
                COMPRESS_FIXED_CONTENT,
                COLLAPSE_TRAILING_ACTIONS,
                COLLAPSE_CENTER_ACTIONS,
                MERGE_ACTION_GROUPS,
                COLLAPSE_LEADING_ACTIONS
        };
    }
}
