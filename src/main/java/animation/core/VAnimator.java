/*
 * Concrete sequence animator; copyInstance builds a new one on the same target without the end
 * listener, which copy then sets.
 */
package animation.core;

public class VAnimator extends SequenceAnimation {
    public VAnimator(Object target) {
        super(target);
    }

    public VAnimator(Object target, CompletionListener endListener) {
        super(target, endListener);
    }

    @Override
    public VAnimationBase copyInstance() {
        return new VAnimator(target);
    }
}
