/*
 * A keyframe value whose createAnimation always builds a ListKeyframeAnimation over the shared
 * list. Static checks and list access come from BaseAnimatableValue.
 */
package animatable;

import java.util.List;

import animation.BaseKeyframeAnimation;
import animation.ListKeyframeAnimation;

public class ScalarKeyframes extends BaseAnimatableValue {
    public ScalarKeyframes(List list) {
        super(list);
    }

    @Override // animatable.AnimatableValue
    public BaseKeyframeAnimation createAnimation() {
        return new ListKeyframeAnimation(values);
    }
}
