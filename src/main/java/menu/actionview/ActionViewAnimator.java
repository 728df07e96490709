/*
 * Moves an action view back to its recorded position under a one-frame fade. bind records the
 * view's parent, its index among the counted children and its layout params. finishFade then
 * reattaches the view at that index and clears the record. The static helpers keep the view's
 * alpha in a view tag, with -1 meaning nothing is cached: cacheAlpha saves the alpha and sets it
 * to 0, and restoreAlpha puts it back on the next animation frame.
 */
package menu.actionview;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.vcoordinatorbase.R;

public class ActionViewAnimator {
    public ViewGroup.LayoutParams originalLayoutParams;
    public View animatedView;
    /**
     * -1 means unbound; bind sets it to 0 or more only after finding a counted child.
     */
    public int originalIndex = -1;
    public ViewGroup parentGroup;

    /**
     * Only acts when AiosUtils.isAiosRom allows it for the context. The view is made transparent now and its
     * cached alpha is restored on the next animation frame.
     */
    public static void prepareFade(View view) {
        if (view == null || !AiosUtils.isAiosRom(view.getContext())) {
            return;
        }
        cacheAlpha(view);
        view.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                ActionViewAnimator.restoreAlpha(view);
            }
        });
    }

    /**
     * Resets the tag to -1 before applying the alpha, so a second call finds nothing cached and
     * returns without changing alpha.
     */
    public static void restoreAlpha(View view) {
        int cachedAlpha = R.id.originui_vtoolbar_tagkey_cachealpha_0_to_1_rom17_0;
        float alpha = ObjectUtils.numberToFloat(ColorUtils2.getTagOrDefaultInteger(view, cachedAlpha, Integer.valueOf(-1)), -1.0f);
        if (alpha == -1.0f) {
            return;
        }
        ColorUtils2.setTag(view, cachedAlpha, Integer.valueOf(-1));
        ViewUtils.setAlpha(view, alpha);
    }

    /**
     * Stores the current alpha under the tag, then makes the view fully transparent. If cacheAlpha
     * runs twice before a restore, the first alpha is kept.
     */
    public static void cacheAlpha(View view) {
        // Already cached, keep the first stored alpha
        if (ObjectUtils.numberToFloat(ColorUtils2.getTagOrDefaultInteger(view, R.id.originui_vtoolbar_tagkey_cachealpha_0_to_1_rom17_0, Integer.valueOf(-1)), -1.0f) != -1.0f) {
            return;
        }
        ColorUtils2.setTag(view, R.id.originui_vtoolbar_tagkey_cachealpha_0_to_1_rom17_0, ColorUtils2.getAlphaValue(view));
        ViewUtils.setAlpha(view, 0.0f);
    }

    public View getAnimatedView() {
        return animatedView;
    }

    /**
     * All three are needed, because finishFade passes parent, view and index straight to
     * reattachViewAt.
     */
    public boolean isBound() {
        return (parentGroup == null || animatedView == null || this.originalIndex < 0) ? false : true;
    }

    public final void clearState() {
        this.parentGroup = null;
        this.animatedView = null;
        this.originalIndex = -1;
        this.originalLayoutParams = null;
    }

    /**
     * The fade is prepared before reattaching, so the view reappears transparent; state is cleared
     * afterwards, so a second call returns at isBound.
     */
    public void finishFade() {
        if (!isBound()) {
            return;
        }
        prepareFade(this.animatedView);
        ColorUtils2.reattachViewAt(this.parentGroup, this.animatedView, this.originalIndex, this.originalLayoutParams);
        clearState();
    }

    /**
     * Example: children [A, X, B, C] with X excluded and C animated: A gives 0, X is skipped, B
     * gives 1, C gives 2 and the loop breaks, so the index is 2.
     */
    public void bind(View containerView, View animatedView, View excludeFromCount) {
        clearState();
        if (animatedView == null || !(containerView instanceof ViewGroup)) {
            return;
        }
        int count = ColorUtils2.countChildren(containerView);
        int index = -1;
        // Index among the non-null children, not counting the excluded one
        for (int i = 0; i < count; i++) {
            View child = ColorUtils2.getChildAtOrNull((ViewGroup) containerView, i);
            if (child != null && child != excludeFromCount) {
                index++;
                if (child == animatedView) {
                    break;
                }
            }
        }
        this.originalIndex = index;
        // The index stays -1 only when the loop counted no child; the instance then stays unbound.
        if (this.originalIndex < 0) {
            this.originalIndex = -1;
            return;
        }
        this.parentGroup = (ViewGroup) containerView;
        this.animatedView = animatedView;
        // The view's own params object is kept, so it can be passed to reattachViewAt.
        this.originalLayoutParams = animatedView.getLayoutParams();
    }
}
