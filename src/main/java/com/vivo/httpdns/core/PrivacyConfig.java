/*
 * Holds privacy settings in an array with one slot per setting, where null means unset. The
 * Builder fills the slots and the constructor copies them, so later builder changes do not affect
 * a built config. merge overlays only the set slots of another config, and isPrivacyAgreed reads
 * slot 0, giving false when it is unset.
 */
package com.vivo.httpdns.core;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class PrivacyConfig {
    private final Object[] values;

    public PrivacyConfig(Builder builder) {
        this.values = Arrays.copyOf(builder.values, builder.values.length);
    }

    private Object getValue(int name) {
        return this.values[name];
    }

    private String getValueName(int name) {
        switch (name) {
            case Builder.PRIVACY_AGREED:
                return "privacyAgreed";
        }
        return String.valueOf(name);
    }


    /**
     * Non-null slots of from overwrite this config's slots, and null slots leave them untouched.
     * Both arrays have MAX_SIZE slots, since only a Builder supplies them.
     */
    public void merge(PrivacyConfig from) {
        if (from == null) return;
        for (int i = 0; i < from.values.length; i++) {
            if (from.values[i] != null) {
                values[i] = from.values[i];
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the set slots, so an unset config prints [] and an agreed one prints
        // [privacyAgreed:true].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        boolean first = true;
        for (int j = 0; j < this.values.length; j++) {
            if (this.values[j] != null) {
                if (!first) {
                    builder.append(", ");

                } else {
                    first = false;
                }
                builder.append(getValueName(j));
                builder.append(":");
                builder.append(getValue(j));
            }
        }

        builder.append("]");
        return builder.toString();
    }

    public boolean isPrivacyAgreed() {
        Object value = values[Builder.PRIVACY_AGREED];
        return value != null && ((boolean) value);
    }

    public static class Builder {

        private static final int MAX_SIZE = 1;
        private static final int PRIVACY_AGREED = 0;

        private final Object[] values;

        public Builder() {
            values = new Object[MAX_SIZE];
        }

        public Builder setPrivacyAgreed(boolean orAgreed) {
            this.values[PRIVACY_AGREED] = orAgreed;
            return this;
        }
    }

}
