/*
 * Wraps a keyframe list and picks the animation type from its first keyframe: a static first
 * keyframe gives a ShapeKeyframeAnimation, any other a PointKeyframeAnimation. The list is kept by
 * reference and returned unchanged by getKeyframes.
 */
package animatable;

import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.PointKeyframeAnimation;
import animation.ShapeKeyframeAnimation;
import blurRadius4.Keyframe;

public class AdaptiveKeyframes implements AnimatableValue {
    public final List values;

    public AdaptiveKeyframes(List list) {
        this.values = list;
    }

    @Override // animatable.AnimatableValue
    public BaseKeyframeAnimation createAnimation() {
        // Reads index 0 with no size check, so an empty list throws IndexOutOfBoundsException
        // here.
        if (((Keyframe) values.get(0)).isStatic()) {
            return new ShapeKeyframeAnimation(values);
        }
        return new PointKeyframeAnimation(values);
    }

    @Override // animatable.AnimatableValue
    public List getKeyframes() {
        return values;
    }

    @Override // animatable.AnimatableValue
    public boolean isStatic() {
        // The size check comes first, so an empty list returns false instead of reading index 0.
        return values.size() == 1 && ((Keyframe) values.get(0)).isStatic();
    }
}
