/*
 * Base for keyframe-list values. It stores the list by reference, returns it as the keyframes and
 * decides staticness. Subclasses only choose which animation createAnimation builds.
 */
package animatable;

import java.util.Arrays;
import java.util.List;

import blurRadius4.Keyframe;

public abstract class BaseAnimatableValue implements AnimatableValue {
    public final List values;

    public BaseAnimatableValue(List list) {
        this.values = list;
    }

    @Override // animatable.AnimatableValue
    public List getKeyframes() {
        return this.values;
    }

    @Override // animatable.AnimatableValue
    public boolean isStatic() {
        // An empty list counts as static here, while AdaptiveKeyframes returns false for one. For
        // example, one static keyframe gives true and two keyframes give false.
        return this.values.isEmpty() || (this.values.size() == 1 && ((Keyframe) this.values.get(0)).isStatic());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list yields an empty string, not "values=[]".
        if (!this.values.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.values.toArray()));
        }
        return sb.toString();
    }
}
