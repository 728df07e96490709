/*
 * Chooses the transition for a loaded image by where its data came from: memory-cache hits get the
 * shared no-op transition, and every other source gets a cross fade. The CrossFadeTransition is
 * created on first use and then reused. Builder supplies the duration, 300 by default, and the
 * cross-fade flag, false by default.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A factory class that produces transitions that cross fade from one drawable to another.
 */
public class CrossFadeFactory implements TransitionFactory {
    public final int duration;
    public final boolean crossFadeEnabled;
    public CrossFadeTransition transition;

    public CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition2 build(DataSource dataSource, boolean isFirstResource) {
        // isFirstResource is ignored; only the data source decides.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.getTransition();
        } else {
            return getTransition();
        }
    }

    public final Transition2 getTransition() {
        // Created on first use and returned on every later call, so one instance serves all loads
        // not served from the memory cache.
        if (transition == null) {
            transition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return transition;
    }

    /**
     * A builder class for CrossFadeFactory.
     */
    public static class Builder {
        public final int duration;
        public boolean crossFadeEnabled;

        /**
         * Creates CrossFadeFactory with default animation duration.
         */
        public Builder() {
            this(300);
        }

        /** 创建 CrossFadeFactory 指定动画时长 */
        public Builder(int duration) {
            this.duration = duration;
        }

        /** 构建 CrossFadeFactory 过渡的工厂类 */
        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFadeEnabled);
        }

        /** 设置过渡时是否开启交叉淡入淡出动画效果 */
        public Builder setCrossFadeEnabled(boolean isEnabled) {
            crossFadeEnabled = isEnabled;
            return this;
        }
    }
}
