/*
 * Holds a value fixed at construction.
 */
package kotlin.core;

import java.io.Serializable;

public final class InitializedValue implements Lazy, Serializable {

    private final Object value;

    public InitializedValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    /**
     * Always true, since the value is set in the constructor.
     */
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" for a null value instead of throwing.
        return String.valueOf(getValue());
    }
}
