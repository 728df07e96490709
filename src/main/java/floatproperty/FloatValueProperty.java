/*
 * A named float property that keeps its value in its own FloatValueHolder2 and ignores the target
 * object passed to get and set.
 */
package floatproperty;

import app.animation2.FloatValueHolder2;

public class FloatValueProperty extends FloatProperty {
    public final FloatValueHolder2 floatValue;

    public FloatValueProperty(float value, String str) {
        super(str);
        this.floatValue = new FloatValueHolder2(value);
    }

    @Override // floatproperty.FloatProperty
    public void setFloatValue(Object obj, Float value) {
        // The target object is not used, so all callers of one instance read and write the same
        // single value.
        this.floatValue.setValue(value);
    }

    @Override // android.util.Property
    public Float get(Object obj) {
        return this.floatValue.getValue();
    }

    @Override // android.util.Property
    public String getName() {
        return super.getName();
    }
}
