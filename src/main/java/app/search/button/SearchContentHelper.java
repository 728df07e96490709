/*
 * Wraps the LinearLayout that holds the search field and its icons, places it in a RelativeLayout
 * parent and hands it out as the container for those children. It animates the layout's start and
 * end margins between their resting values and the target areas passed in. Explicit start and end
 * areas are stored as floats, with -1 meaning unset, and when set they replace the default margins
 * as the resting values; setting either one fires a callback. While the layout is disabled, an
 * optional drawable is painted between the layout's own background and its children. The animate
 * method only adds listeners to an animator that the caller starts.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.LogUtils;

public class SearchContentHelper extends SearchContentHelper2 implements ContainerProvider {
    public final String logTag = "vsearchview_7.0.1.22_VSearchView2ContentHelper";
    /**
     * Reused on every draw so that onDraw allocates nothing; the inner layout class fills it.
     */
    public final Rect boundsRect = new Rect();
    public Drawable disabledBackground;
    /**
     * -1 marks an unset area; hasStartArea and hasEndArea compare against it.
     */
    public float startArea = -1.0f;
    public float endArea = -1.0f;
    public boolean autoLayout;

    public SearchContentHelper(Context host, ViewGroup container, boolean isPadPotrait, boolean isPadHorizontal, boolean useColorConfig, View.OnClickListener clickListener, ActionCallback callback) {
        super(host, container, isPadPotrait, isPadHorizontal, useColorConfig, clickListener, callback);
        autoLayout = true;
    }

    /**
     * Supplies DisabledBackgroundLayout as the content layout, so the disabled drawing below
     * applies to the search content.
     */
    @Override
    public LinearLayout createLayout(Context hostContext) {
        return new DisabledBackgroundLayout(hostContext);
    }

    @Override
    public ViewGroup getContainer() {
        // the content layout itself (made once), which the edit field and icons go in
        return (ViewGroup) getView();
    }

    /**
     * No invalidate is requested here, so the drawable shows up on the next draw made while the
     * layout is disabled.
     */
    public void setSearchContentDisableBackground(Drawable drawable) {
        disabledBackground = drawable;
    }

    /**
     * Example: a resting start of 16, a target of 56 and an animated value of 0.25 give 16 + 40 ×
     * 0.25 = 26 toward search and 16 + 40 × 0.75 = 46 when leaving; the int cast truncates. The
     * resting values are read again on every frame.
     */
    public void executeContentWidthAndMarginAnim(ValueAnimator expandAnimator, int searchContentStartArea, int searchContentEndArea, final boolean isToSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        if (!isAttached()) {
            addToParent();
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag, "executeSearchContentWidthAndMarginAnim：isToSearch=" + isToSearch + ",searchContentStartArea=" + searchContentStartArea + ",searchContentEndArea=" + searchContentEndArea);
        }
        if (expandAnimator != null) {
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchContentWidthAndMarginAnim：progress=" + animatedValue);
                    }
                    final int startMargin = (int) (getContentStart() + (searchContentStartArea - getContentStart()) * (isToSearch ? animatedValue : (1 - animatedValue)));
                    final int endMargin = (int) (getContentEndArea() + (searchContentEndArea - getContentEndArea()) * (isToSearch ? animatedValue : (1 - animatedValue)));
                    setMarginsAndSave(startMargin, endMargin, false);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(valueAnimator);
                    }
                }
            });
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchContentWidthAndMarginAnim onAnimationStart");
                    }
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchContentWidthAndMarginAnim onAnimationEnd");
                    }
                    // Focused mode switches only at the end, so the previous mode holds for the
                    // whole animation.
                    setFocusedMode(isToSearch);
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
        }

    }

    public void setContentEndArea(int endArea) {
        this.endArea = endArea;
        // Action code 10 reports a change of end area; setContentStartArea uses code 9.
        if (callback != null) {
            callback.onAction(10, Boolean.TRUE);
        }
    }

    public boolean hasEndArea() {
        return -1f != endArea;
    }

    public void setContentStartArea(int startArea) {
        this.startArea = startArea;
        if (callback != null) {
            callback.onAction(9, Boolean.TRUE);
        }
    }

    public boolean hasStartArea() {
        return startArea != -1f;
    }

    /**
     * The resting end margin is the explicit end area if one is set, otherwise the default end
     * margin.
     */
    private int getContentEndArea() {
        if (hasEndArea()) {
            return getEndAreaValue();
        }
        return getDefaultMarginEnd();
    }

    private int getContentStart() {
        // An explicit start area overrides the default start margin.
        if (hasStartArea()) {
            return getStartAreaValue();
        }
        return getDefaultMarginStart();
    }

    public int getEndAreaValue() {
        return (int) endArea;
    }

    public int getStartAreaValue() {
        return (int) startArea;
    }

    @Override
    public void addToParent() {
        getView();
        if (((LinearLayout) contentView).getParent() == null && parentView != null && parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams config = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) config;
            // A negative default margin is skipped, which leaves that margin at its initial 0.
            if (getDefaultMarginStart() >= 0) {
                marginLp.setMarginStart(getDefaultMarginStart());
            }
            if (getDefaultMarginEnd() >= 0) {
                marginLp.setMarginEnd(getDefaultMarginEnd());
            }
            parentView.addView(contentView, config);
        }
    }

    /**
     * Non-static, so it can read the helper's disabledBackground and boundsRect.
     */
    public class DisabledBackgroundLayout extends LinearLayout {

        public DisabledBackgroundLayout(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Runs after super.onDraw and before the children draw, so the drawable covers the
            // layout's own drawing while the children stay on top. getDrawingRect includes the
            // scroll offset, so the drawable follows the visible area.
            if (!isEnabled()) {
                getDrawingRect(boundsRect);
                if (disabledBackground != null) {
                    disabledBackground.setBounds(boundsRect);
                    disabledBackground.draw(canvas);
                }
            }
        }
    }

}
