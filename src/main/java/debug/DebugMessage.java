package debug;

/**
 * Immutable debug message; optional fields default to empty strings, no tags and seq -1.
 */
public final class DebugMessage {
    /** Message type. */
    public final String type;
    /** Message name. */
    public final String name;
    /** Message ID. */
    public final String id;
    /** Optional label. */
    public final String label;
    /** Optional value. */
    public final String value;
    /** Optional extra data. */
    public final String extra;
    /** Optional detail text. */
    public final String detail;
    /** Optional tags. */
    public final String[] tags;
    /** Optional status code. */
    public final String status;
    /** Optional sequence number. */
    public final int seq;

    public DebugMessage(DebugMessageBuilder b) {
        this.type = b.type;
        this.name = b.name;
        this.id = b.id;
        this.label = b.label;
        this.value = b.value;
        this.extra = b.extra;
        this.detail = b.detail;
        // The tags array is shared with the builder, not copied.
        this.tags = b.tags;
        this.status = b.status;
        this.seq = b.seq;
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
