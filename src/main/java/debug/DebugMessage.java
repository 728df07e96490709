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

    public DebugMessage(DebugMessageBuilder builder) {
        this.key = builder.key;
        this.label = builder.label;
        this.type = builder.type;
        this.defaultValue = builder.defaultValue;
        this.min = builder.min;
        this.max = builder.max;
        this.step = builder.step;
        // The options array is shared with the builder, not copied.
        this.options = builder.options;
        this.group = builder.group;
        this.effectOpId = builder.effectOpId;
    }

    /** Create a builder for the given parameter key, label and type. */
    public static DebugMessageBuilder of(String key, String label, String type) {
        return new DebugMessageBuilder(key, label, type);
    }

    /**
     * Builder holding the required key, label and type; optional fields keep their defaults unless
     * set.
     */
    public static final class DebugMessageBuilder {
        public final String key;
        public final String label;
        public final String type;
        public String defaultValue = "";
        public String min = "";
        public String max = "";
        public String step = "";
        public String[] options = new String[0];
        public String group = "";
        /**
         * -1 marks no operation id.
         */
        public int effectOpId = -1;

        public DebugMessageBuilder(String key, String label, String type) {
            this.key = key;
            this.label = label;
            this.type = type;
        }

        /** Set the default value. @param v Default value text. */
        public DebugMessageBuilder setDefaultValue(String v) { this.defaultValue = v; return this; }
        /** Set the lowest value. @param v Lowest value text. */
        public DebugMessageBuilder setMin(String v) { this.min = v; return this; }
        /** Set the highest value. @param v Highest value text. */
        public DebugMessageBuilder setMax(String v) { this.max = v; return this; }
        /** Set the step. @param v Step text. */
        public DebugMessageBuilder setStep(String v) { this.step = v; return this; }
        /** Set the group. @param v Group name. */
        public DebugMessageBuilder setGroup(String v) { this.group = v; return this; }
        /** Set the operation id. @param v Operation id. */
        public DebugMessageBuilder setEffectOpId(int v) { this.effectOpId = v; return this; }
        /** Build the message. @return DebugMessage. */
        public DebugMessage build() { return new DebugMessage(this); }
    }
}
