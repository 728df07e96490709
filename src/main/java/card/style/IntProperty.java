/*
 * Routes Property writes of an Integer into the abstract applyIntValue hook that subclasses
 * implement.
 */
package card.style;

import android.util.Property;

public abstract class IntProperty extends Property<Object, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public void set(Object object, Integer value) {
        // A null value throws when it is unboxed to int.
        setIntValue(object,value);
    }

    public final void setIntValue(Object object, Integer value) {
        applyIntValue(object, value);
    }

    abstract public void applyIntValue(Object corner, int target);
}
