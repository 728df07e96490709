/*
 * Carries the hover scale target, built directly or through Builder.
 */
package effect;

import uikit.ScaleTarget;

/**
 * What a view does when a mouse pointer hovers over it: its target is scaled up on enter and
 * back on exit.
 */
public class HoverConfig {
    public final ScaleTarget target;

    public HoverConfig(ScaleTarget target) {
        this.target = target;
    }

    public static class Builder {
        public ScaleTarget target;

        public Builder setTarget(ScaleTarget target) {
            this.target = target;
            return this;
        }

        /**
         * Each call makes a new config from the current target, which stays null if setTarget was
         * never called.
         */
        public HoverConfig build() {
            return new HoverConfig(target);
        }
    }
}
