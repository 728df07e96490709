/*
 * Turns a refresh header's drag into two effects: overscroll for the app bar and a fresh scroll
 * blur for the top and bottom bars. The refresh layout calls onHeaderMoving on each header move.
 * That call records the offset as transContentY, passes non-negative offsets to the app bar
 * overscroll, then has the calculator reapply the blur for the moved content. Nothing happens
 * until setListening(true) is called, and the overscroll target is optional and can be set later.
 */
package refreshblur;

import android.view.View;

import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ZalriNix;
import overscroll.AppBarOverscroll;
import ui.refresh.RefreshHeader2;
import ui.refresh.listener.RefreshDragListener;

/**
 * Follows a refresh layout's header while it is pulled: the pulled distance is the content's
 * translation, from which the scroll blur of the top and bottom bars is worked out again, and
 * which the app bar's overscroll receives.
 */
public class SmartRefreshBlurListener implements RefreshDragListener {
    private final VCommonBlurMergeScroll<?, ?> mergeScroll;
    private final ZalriNix scrollCalculator;
    private final BlurCallback2 blurCallback;
    private final View topBlurView;
    private final View bottomBlurView;
    private final View targetScrollView;
    private final View targetNestScroll;
    private AppBarOverscroll appBarOverscroll;
    /**
     * Starts false, so drags are ignored until setListening(true).
     */
    private boolean listening;
    private float transContentY;

    public SmartRefreshBlurListener(VCommonBlurMergeScroll<?, ?> mergeScroll, ZalriNix scrollCalculator,
                                    BlurCallback2 blurCallback, View topBlurView, View bottomBlurView,
                                    View targetScrollView, View targetNestScroll) {
        this.mergeScroll = mergeScroll;
        this.scrollCalculator = scrollCalculator;
        this.blurCallback = blurCallback;
        this.topBlurView = topBlurView;
        this.bottomBlurView = bottomBlurView;
        this.targetScrollView = targetScrollView;
        this.targetNestScroll = targetNestScroll;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /** How far the pulled header has moved the content, in px. */
    public float getTransContentY() {
        return transContentY;
    }

    public void setAppBarOverscroll(AppBarOverscroll appBarOverscroll) {
        this.appBarOverscroll = appBarOverscroll;
    }

    @Override
    public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Without a nested scroll target there is nothing to follow, so the offset is not recorded
        // either.
        if (!listening || targetNestScroll == null) {
            return;
        }
        // Stored before the other steps, so getTransContentY shows the latest drag even when no
        // overscroll or blur target is set.
        transContentY = offset;
        // Only downward pulls (offset 0 or more) count as app bar overscroll.
        if (offset >= 0 && appBarOverscroll != null) {
            appBarOverscroll.onOverScroll(offset);
        }
        if (scrollCalculator != null && targetScrollView != null) {
            // mergeScroll is read here without a check, so it must be non-null whenever a
            // calculator and target scroll view are given; both blur paddings come from it at each
            // move, so padding changes apply on the next drag.
            scrollCalculator.applyBlurWithAlpha(targetScrollView, mergeScroll.getTopBlurPadding(),
                    mergeScroll.getBottomBlurPadding(), topBlurView, bottomBlurView, offset, blurCallback);
        }
    }
}
