/*
 * Supplies a transition that does nothing and a factory that always hands out the same shared
 * instance.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 没有渐变动画
 */
public class NoTransition implements Transition2 {
    public static final NoTransition INSTANCE = new NoTransition();
    public static final TransitionFactory FACTORY = new NoTransition.NoTransitionFactory();

    /** Returns the no transition instance. */
    public static Transition2 getTransition() {
        return INSTANCE;
    }

    /** Returns the factory for no transitions. */
    public static TransitionFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean transition(Object current, ViewAdapter view) {
        // Leaves the adapter untouched and reports false.
        return false;
    }

    public static class NoTransitionFactory implements TransitionFactory {
        @Override
        public Transition2 build(DataSource dataSource, boolean isFirstResource) {
            // Ignores both arguments.
            return INSTANCE;
        }
    }
}
