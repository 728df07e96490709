/*
 * Collects scroll bar settings for a container view and turns them into a FastScroller. The
 * constructor fills defaults through initDefaults, and the setters override single settings and
 * return the builder for chaining. build picks a ScrollHost adapter for the container's type, or
 * the explicit override, plus a visibility controller, and passes both with the padding, drawables
 * and popup styler to FastScroller. build also stores the chosen host, so onConfigurationChanged
 * can later forward to it; before build, or for any host other than the RecyclerView adapter, it
 * only logs.
 */
package app.fastscroll;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.scrollbar.R;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;

public class FastScrollerBuilder {
    private static final String TAG = "VFastScrollerBuilder";
    /**
     * When left null, createAnimationHelper makes a new FadeScrollbarAnimator over the container
     * on each build.
     */
    public FastScroller.ThumbVisibilityController animationHelper;
    public final ViewGroup container;
    public Consumer popupStyler;
    /**
     * Set through setScrollHelper; when non-null it wins over all type detection.
     */
    public FastScroller.ScrollHost helperOverride;
    public Drawable thumbDrawable;
    public Rect thumbPadding;
    public Drawable trackDrawable;
    /**
     * Written by build and read only by onConfigurationChanged; null until build runs.
     */
    public FastScroller.ScrollHost activeHelper;

    public FastScrollerBuilder(ViewGroup container) {
        this.container = container;
        initDefaults();
    }

    public FastScroller build() {
        activeHelper = createScrollHelper();
        return new FastScroller(container, activeHelper, thumbPadding, trackDrawable, thumbDrawable, popupStyler, createAnimationHelper());
    }

    public final FastScroller.ThumbVisibilityController createAnimationHelper() {
        if (animationHelper != null) {
            return animationHelper;
        }
        return new FadeScrollbarAnimator(container);
    }

    /**
     * Tried in order: the explicit override, RecyclerView, VFastListView, VFastScrollView,
     * VFastNestedScrollView. Anything else gives null.
     */
    public final FastScroller.ScrollHost createScrollHelper() {
        if (helperOverride != null) {
            return helperOverride;
        }
        // Checked by name so RecyclerView stays an optional dependency
        if (ScrollbarUtils.isInstanceOfClass(container, "androidx.recyclerview.widget.RecyclerView")) {
            return new RecyclerViewScrollHelper(container);
        }
        if (container instanceof VFastListView) {
            // Only a VFastListView reaches this line, which is what the cast accepts.
            return new ListViewScrollHelper((VFastListView) container);
        }
        if (container instanceof VFastScrollView) {
            return new ScrollViewScrollHelper((VFastScrollView) container);
        }
        if (container instanceof VFastNestedScrollView) {
            return new NestedScrollViewHelper((VFastNestedScrollView) container);
        }
        // A container of any other type, such as a plain FrameLayout, yields null, and build
        // passes that null on to FastScroller.
        return null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activeHelper != null && (activeHelper instanceof RecyclerViewScrollHelper)) {
            ((RecyclerViewScrollHelper) activeHelper).onConfigurationChanged(newConfig);
        } else {
            LogUtils.logI(TAG, "onConfigurationChanged mFastViewHelper !instanceof RecyclerViewHelper");
        }
    }

    /**
     * One Rect is reused across calls; setThumbInsets always leaves thumbPadding non-null, whereas
     * setThumbRect(null) clears it.
     */
    public FastScrollerBuilder setThumbInsets(int left, int top, int right, int bottom) {
        if (thumbPadding == null) {
            thumbPadding = new Rect();
        }
        thumbPadding.set(left, top, right, bottom);
        return this;
    }

    public FastScrollerBuilder setThumbRect(Rect rect) {
        if (rect != null) {
            if (thumbPadding == null) {
                thumbPadding = new Rect();
            }
            // Rect.set copies the four values, so later changes to the caller's Rect are not seen
            // by the builder.
            thumbPadding.set(rect);
        } else {
            thumbPadding = null;
        }
        return this;
    }

    public FastScrollerBuilder setScrollHelper(FastScroller.ScrollHost scrollHost) {
        helperOverride = scrollHost;
        return this;
    }

    /**
     * Called from the constructor, so the container must be non-null there; calling it again
     * resets the drawables and styler but leaves thumbPadding and both overrides alone.
     */
    public FastScrollerBuilder initDefaults() {
        Context context = container.getContext();
        trackDrawable = null;
        thumbDrawable = context.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        popupStyler = ScrollbarUtils.popupStyler;
        return this;
    }
}
