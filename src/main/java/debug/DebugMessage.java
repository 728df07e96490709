package debug;

/**
 * Immutable description of one debug parameter; optional fields default to empty strings, no
 * options and effectOpId -1.
 */
public final class DebugMessage {
    /** Parameter key. */
    public final String key;
    /** Label shown for the parameter. */
    public final String label;
    /** Value type: float, int, bool, color, enum, float[] or int[]. */
    public final String type;
    /** Default value as text. */
    public final String defaultValue;
    /** Lowest value as numeric text, or empty. */
    public final String min;
    /** Highest value as numeric text, or empty. */
    public final String max;
    /** Step as numeric text, or empty. */
    public final String step;
    /** Choices of an enum parameter. */
    public final String[] options;
    /** Group the parameter is listed under. */
    public final String group;
    /** Operation id the value is applied through; -1 when there is none. */
    public final int effectOpId;

    public DebugMessage(DebugMessageBuilder b) {
        this.key = b.type;
        this.label = b.name;
        this.type = b.id;
        this.defaultValue = b.label;
        this.min = b.value;
        this.max = b.extra;
        this.step = b.detail;
        // The tags array is shared with the builder, not copied.
        this.options = b.tags;
        this.group = b.status;
        this.effectOpId = b.seq;
    }

    /** Create a builder for the given message type and name. */
    public static DebugMessageBuilder of(String type, String name, String id) {
        return new DebugMessageBuilder(type, name, id);
    }

    /**
     * Builder holding the required type, name and id; optional fields keep their defaults unless
     * set.
     */
    public static final class DebugMessageBuilder {
        public final String type;
        public final String name;
        public final String id;
        public String label = "";
        public String value = "";
        public String extra = "";
        public String detail = "";
        public String[] tags = new String[0];
        public String status = "";
        /**
         * -1 marks no sequence number.
         */
        public int seq = -1;

        public DebugMessageBuilder(String type, String name, String id) {
            this.type = type;
            this.name = name;
            this.id = id;
        }

        /** Set the label. @param v Label text. */
        public DebugMessageBuilder setLabel(String v) { this.label = v; return this; }
        /** Set the value. @param v Value text. */
        public DebugMessageBuilder setValue(String v) { this.value = v; return this; }
        /** Set the extra data. @param v Extra text. */
        public DebugMessageBuilder setExtra(String v) { this.extra = v; return this; }
        /** Set the detail text. @param v Detail text. */
        public DebugMessageBuilder setDetail(String v) { this.detail = v; return this; }
        /** Set the status code. @param v Status string. */
        public DebugMessageBuilder setStatus(String v) { this.status = v; return this; }
        /** Set the sequence number. @param v Sequence number. */
        public DebugMessageBuilder setSeq(int v) { this.seq = v; return this; }
        /** Build the message. @return DebugMessage. */
        public DebugMessage build() { return new DebugMessage(this); }
    }
}
