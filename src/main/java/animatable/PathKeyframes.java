/*
 * A keyframe value whose createAnimation always builds a ConstantKeyframeAnimation over the shared
 * list. Static checks and list access come from BaseAnimatableValue.
 */
package animatable;

import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.ConstantKeyframeAnimation;

public class PathKeyframes extends BaseAnimatableValue {
    public PathKeyframes(List list) {
        super(list);
    }

    @Override // animatable.AnimatableValue
    public BaseKeyframeAnimation createAnimation() {
        return new ConstantKeyframeAnimation(values);
    }
}
