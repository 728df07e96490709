/*
 * A keyframe value whose createAnimation always builds a ShapeKeyframeAnimation over the shared
 * list. Static checks and list access come from BaseAnimatableValue.
 */
package animatable;

import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.ShapeKeyframeAnimation;

public class ConstantKeyframes extends BaseAnimatableValue {
    public ConstantKeyframes(List list) {
        super(list);
    }

    @Override // animatable.AnimatableValue
    public BaseKeyframeAnimation createAnimation() {
        return new ShapeKeyframeAnimation(values);
    }
}
