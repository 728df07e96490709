/*
 * Groups nine animatable components of a transform: position, size, gradient, opacity, rotation,
 * anchor, skew, skew axis and scale. The full constructor fills all nine, and each getter returns
 * its field. createAnimator hands the whole object to TransformAnimator. createContent returns
 * null, so as a ContentFactory it builds no content.
 */
package animatable;

import com.airbnb.lottie.LottieDrawable;

import animation.TransformAnimator;
import content.AnimationContent;
import context.AnimationContext;
import factory.ContentFactory;

public class AnimatableTransform implements ContentFactory {
    public final AdaptiveKeyframes position;
    public final AnimatableValue size;
    public final GradientValue gradient;
    public final AnimatableFloatValue opacity;

    /**
     * The argument order differs from the field order: rotation comes fifth and scale comes last.
     * Anchor, skew, skewAxis and scale share the type AnimatableFloatValue, so the compiler does
     * not catch a mix-up among them.
     */
    public AnimatableTransform(AdaptiveKeyframes position, AnimatableValue size, GradientValue gradient, AnimatableFloatValue opacity, PathKeyframes rotation, AnimatableFloatValue anchor, AnimatableFloatValue skew, AnimatableFloatValue skewAxis, AnimatableFloatValue scale) {
        this.position = position;
        this.size = size;
        this.gradient = gradient;
        this.opacity = opacity;
        this.rotation = rotation;
        this.anchor = anchor;
        this.skew = skew;
        this.skewAxis = skewAxis;
        this.scale = scale;
    }

    public final AnimatableFloatValue anchor;
    public final AnimatableFloatValue skew;
    public final AnimatableFloatValue skewAxis;

    public AnimatableTransform() {
        // Every component is null, so every getter on an instance built this way returns null.
        this(null, null, null, null, null, null, null, null, null);
    }
    public final PathKeyframes rotation;
    public final AnimatableFloatValue scale;

    @Override // factory.ContentFactory
    public AnimationContent createContent(LottieDrawable lottieDrawable, AnimationContext animationContext) {
        return null;
    }

    public TransformAnimator createAnimator() {
        // Passes this object itself, so the animator reaches all nine components through it.
        return new TransformAnimator(this);
    }

    public AdaptiveKeyframes getPosition() {
        return this.position;
    }

    public AnimatableFloatValue getSkewAxis() {
        return this.skewAxis;
    }

    public AnimatableFloatValue getSkew() {
        return this.skew;
    }

    public PathKeyframes getRotation() {
        return this.rotation;
    }

    public AnimatableValue getSize() {
        return this.size;
    }

    public AnimatableFloatValue getOpacity() {
        return this.opacity;
    }

    public GradientValue getGradient() {
        return this.gradient;
    }

    public AnimatableFloatValue getScale() {
        return this.scale;
    }

    public AnimatableFloatValue getAnchor() {
        return this.anchor;
    }
}
