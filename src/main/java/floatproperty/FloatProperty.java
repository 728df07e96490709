/*
 * An Android Property over Float values. Its set forwards to the abstract setFloatValue, so a
 * subclass supplies both storing and reading.
 */
package floatproperty;

import android.util.Property;

public abstract class FloatProperty extends Property<Object, Float> {
    public abstract void setFloatValue(Object obj, Float value);

    public FloatProperty(String str) {
        // Float.class is the value type, and str becomes the name that getName returns.
        super(Float.class, str);
    }

    @Override // android.util.Property
    public void set(Object obj, Float value) {
        setFloatValue(obj, value);
    }
}
