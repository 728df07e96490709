package settings.bridge;

import debug.DebugMessage;

public abstract class ParamFactory {
    /**
     * Finishes a builder; value becomes the detail, label the status, and seq the index passed
     * back on change.
     */
    static public DebugMessage buildParam(final DebugMessage.DebugMessageBuilder builder, final String extra,
                                             final String value, final String label, final int seq) {
        return builder.setExtra(extra).setDetail(value).setStatus(label).setSeq(seq).build();
    }

}
