/*
 * Combines two separate float values, one for x and one for y, into one animatable value.
 */
package animatable;

import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.SplitKeyframeAnimation;

public class SplitDimensionValue implements AnimatableValue {
    public final AnimatableFloatValue xDimension;
    public final AnimatableFloatValue yDimension;

    public SplitDimensionValue(AnimatableFloatValue xDimension, AnimatableFloatValue yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override // animatable.AnimatableValue
    public BaseKeyframeAnimation createAnimation() {
        // Each call builds two fresh child animations, one per axis, and joins them in one
        // SplitKeyframeAnimation.
        return new SplitKeyframeAnimation(this.xDimension.createAnimation(), this.yDimension.createAnimation());
    }

    @Override // animatable.AnimatableValue
    public List getKeyframes() {
        // There is no single keyframe list for both axes, so any call to this method throws.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override // animatable.AnimatableValue
    public boolean isStatic() {
        // Static only when both axes are static; one moving axis makes the whole value non-static.
        return this.xDimension.isStatic() && this.yDimension.isStatic();
    }
}
