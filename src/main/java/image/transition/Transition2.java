package image.transition;

import android.graphics.drawable.Drawable;

/** A generic interface for animating the transition between two {@link Drawable}s. */
public interface Transition2 {

    /**
     * 将当前的资源更新到View上
     */
    boolean transition(Object current, ViewAdapter view);

    /** An adapter interface for optionally swapping {@link Drawable}s into and out of views. */
    interface ViewAdapter {
        /** Returns the current {@link Drawable} for the view subclass or null. */
        Drawable getCurrentDrawable();

        /**
         * 为View设置新的Drawable
         */
        void setDrawable(Drawable drawable);
    }
}
