/*
 * Sizes, anchors and fades a LinearLayout search content inside a RelativeLayout parent as a
 * search view moves between its idle state and its editing (search) state. The execute* methods
 * attach update and start/end listeners to a caller's ValueAnimator and read its animated value as
 * a 0 to 1 progress. Each update maps that progress to an end margin, to a width plus start
 * margin, or to a background alpha. At animation start applySearchDismissLayout clears an anchor
 * rule and applies progress-0 geometry; at the end applySearchToggleLayout applies progress-1
 * geometry and re-anchors. All width math starts from defaultSearchContentWidth, which is taken
 * from the laid-out view, so it has to be recorded after layout and before a search transition
 * begins.
 */
package com.torviria.widget.search.helper.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;

import app.access.BlockLayoutListener;
import app.search.button.ActionCallback;
import app.search.button.ContainerProvider;
import app.search.button.SearchContentHelper2;

public class VSearchViewContentHelper extends SearchContentHelper2 implements ContainerProvider, BlockLayoutListener {
    public final String TAG;
    /**
     * Layout type: 0 normal, 1 medium width, 2 large width. Type 0 anchors the content by START_OF
     * or ALIGN_PARENT_END. Types 1 and 2 use a fixed dimension width and CENTER_VERTICAL instead.
     * Any other value gets width -1 with CENTER_VERTICAL and no anchor.
     */
    public int searchLayoutType;
    /**
     * Last width passed to applySearchContentWidthAndMarginStart, stored even when the content is
     * not inflated.
     */
    public int searchContentWidth;
    /**
     * Baseline width for the animated width math: width = default - start area - end area. It
     * stays 0 until recordSearchContentDefaultWidth sees a laid-out, nonzero width, and
     * restoreSearchContentLayout does nothing while it is 0.
     */
    public int defaultSearchContentWidth;
    /**
     * 是否特殊组件布局模式
     */
    public boolean specialBlockRequestLayout = false;

    /**
     * @param searchEditTextHolder 搜索框的容器
     */
    public VSearchViewContentHelper(final Context context, final ViewGroup searchEditTextHolder, boolean isBottomSearchView,
                                    boolean supportEditText, boolean supportCursor,
                                    final View.OnClickListener rightBtnClickListener, final ActionCallback searchActionCallback) {
        super(context, searchEditTextHolder, isBottomSearchView, supportEditText, supportCursor, rightBtnClickListener, searchActionCallback);
        TAG = "vsearchview_7.0.1.22_VSearchViewContentHelper";
    }

    @Override
    public LinearLayout createLayout(final Context context) {
        // Supplies the content view as an ExtendSearchContent, a LinearLayout subclass that adds
        // no behaviour of its own.
        return new ExtendSearchContent(context);
    }

    /**
     * 按搜索框容器类型重新设置布局参数
     */
    public void onRefreshSearchContent(final int searchEditTextHolder, boolean supportCursor) {
        // Skipped before inflation; the background alpha below is still reset to full either way.
        if (isInflated() && ((LinearLayout) contentView).getLayoutParams() != null) {
            final ViewGroup.LayoutParams layoutParams2 = ((LinearLayout) contentView).getLayoutParams();
            // The holder is passed as an int: 1 anchors to the start of the right button for type
            // 0, and any other value anchors to the parent end for type 0. Setting the params back
            // forces the view to re-layout with the new rules.
            applySearchLayoutTypeParams(layoutParams2, searchEditTextHolder);
            ((LinearLayout) contentView).setLayoutParams(layoutParams2);
        }
        // Every refresh leaves the background at full alpha, because isToSearch true with progress
        // 1 gives alpha 1.
        updateSearchContentBackgroundAlpha(true, 1f);
    }

    @Override
    public ViewGroup getContainer() {
        // The container is the same view that getView() returns, cast to ViewGroup.
        return (ViewGroup) getView();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　
    //模型层API
    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　

    /**
     * 动画结束后的调整布局
     *
     * @param isToSearch 是否从召回到编辑状态变化
     */
    public final void applySearchToggleLayout(boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        // Applies the progress-1 geometry first. For search this is default - end area with start
        // margin 0; for idle it is default - start area with the start area as margin.
        updateSearchContentWidthAndMargin(isToSearch, searchContentStartArea, searchContentEndArea, 1f);
        // Reapplies the layout-type params, which write the type's width (-1 for type 0) into the
        // params and rebuild the START_OF and ALIGN_PARENT_END rules for the new state. It also
        // resets background alpha to 1.
        updateSearchState(isToSearch);

        if (isToSearch) {
            // Search state sits on the start side of the right button.
            alignLeftOf(R.id.vigour_search_right_btn);
        } else {
            // 0: 普通布局类型
            if (searchLayoutType == 0) {
                alignParentEnd();
            }
        }
    }

    /**
     * 动画开始前的调整布局
     *
     * @param isToSearch 是否从召回到编辑状态变化
     */
    public final void applySearchDismissLayout(boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        // Idle with type 0 drops START_OF; every other case drops ALIGN_PARENT_END. This frees the
        // edge that is about to move before the animation starts.
        if (!isToSearch && searchLayoutType == 0) {
            clearAlignLeftOf();
        } else {
            clearAlignParentEnd();
        }
        //编辑框宽度恢复
        updateSearchContentWidthAndMargin(isToSearch, searchContentStartArea, searchContentEndArea, 0f);
    }

    /**
     * 获取搜索框底部坐标，布局完成之前为0
     */
    public float getSearchContentBottom() {
        // Attaches the content on demand so the coordinate can be read. A view that has just been
        // attached has not been laid out yet, so the value stays 0 until a layout pass runs.
        if (!isInflated()) {
            attachSearchContent();
        }
        return ((LinearLayout) contentView).getBottom();
    }

    /**
     * 获取搜索框左边坐标，布局完成之前为0
     */
    public float getSearchContentLeft() {
        if (!isInflated()) {
            attachSearchContent();
        }
        // Like the bottom and right getters, this returns the view's position relative to its
        // parent, widened from int to float.
        return ((LinearLayout) contentView).getLeft();
    }

    /**
     * 获取搜索框右边坐标，布局完成之前为0
     */
    public float getSearchContentRight() {
        if (!isInflated()) {
            attachSearchContent();
        }
        return ((LinearLayout) contentView).getRight();
    }

    /**
     * 获取搜索Content宽度的参数值，未创建时返回0
     */
    public int getSearchContentWidth() {
        if (isInflated()) {
            // Returns the params width, not the measured width, so it can be -1 (MATCH_PARENT) or
            // -2 (WRAP_CONTENT) as well as pixels.
            return ((LinearLayout) contentView).getLayoutParams().width;
        }
        return 0;
    }

    /**
     * 记录默认宽度后，增加搜索输入框的默认宽度
     *
     * @param hasDivider 为true时才增加宽度
     * @param widthDiff  宽度差值
     */
    public void expandDefaultSearchContentWidth(boolean hasDivider, int widthDiff) {
        // Re-records the baseline from the current width first, so the difference is added to
        // fresh data. If nothing was recorded, it is added to the old baseline. Example: a
        // laid-out width of 900 and widthDiff 40 give 940.
        recordSearchContentDefaultWidth();
        if (hasDivider) {
            defaultSearchContentWidth += widthDiff;
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "recordSearchContentDefaultWidth.isToSearch:" + hasDivider + ",mDefaultSearchContentWidth:" + defaultSearchContentWidth);
            }
        }
    }

    /**
     * 记录搜索框当前宽度作为默认宽度，返回宽度是否发生变化
     */
    public boolean recordSearchContentDefaultWidth() {
        boolean rst = false;
        if (isInflated()) {
            // Uses the actual laid-out width. A 0 width means layout has not happened yet, and it
            // is ignored so that a valid baseline is not wiped out.
            int currentDefaultWidth = ((LinearLayout) contentView).getWidth();
            if (currentDefaultWidth != 0) {
                int lastDefaultWidth = defaultSearchContentWidth;
                // Reports true only when a nonzero width differs from the stored baseline. The
                // first record after construction compares against 0, so it returns true.
                rst = lastDefaultWidth != currentDefaultWidth;
                defaultSearchContentWidth = currentDefaultWidth;
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "recordSearchContentDefaultWidth.mDefaultSearchContentWidth:" + defaultSearchContentWidth);
                }
            }
        }
        return rst;
    }

    /**
     * 清除布局的ParentEnd属性
     */
    public void clearAlignParentEnd() {
        if (isInflated()) {
            // Only RelativeLayout params carry the rule; any other params type is left untouched.
            if (((LinearLayout) contentView).getLayoutParams() != null
                    && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
    }

    /**
     * 清除布局的START_OF属性
     */
    public void clearAlignLeftOf() {
        if (isInflated()) {
            if (((LinearLayout) contentView).getLayoutParams() != null
                    && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).removeRule(RelativeLayout.START_OF);
            }
        }
    }

    /**
     * 恢复搜索框默认宽度和起始边距
     */
    public void restoreSearchContentLayout() {
        if (isInflated()) {
            // The margin is clamped to 0 or more, so a negative default margin still gives a valid
            // start margin of 0.
            if (defaultSearchContentWidth > 0) {
                final int startSpace = Math.max(getDefaultMarginStart(), 0);
                setSearchContentWidthAndMarginStart(defaultSearchContentWidth, startSpace);
            }
        }
    }

    /**
     * 设置搜索宽度
     */
    public final void setSearchContentWidthAndMarginStart(final int width, final int marginStart) {
        applySearchContentWidthAndMarginStart(width, marginStart, false);
    }

    /**
     * 设置搜索宽度和起始边距
     */
    public final void applySearchContentWidthAndMarginStart(final int width, final int marginStart, boolean isSpecialBlockRequestLayout) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setSearchContentWidthAndMarginStart:width=" + width + ",marginStart=" + marginStart);
        }
        // Recorded before the inflation check, so it reflects the request even if nothing below
        // runs.
        this.searchContentWidth = width;

        // A negative start margin means "leave the margin as it is": neither the cached value nor
        // the params change.
        if (-1 < marginStart) {
            this.currentMarginStart = marginStart;
        }
        if (isInflated() && ((LinearLayout) contentView).getLayoutParams() != null && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams();
            // The params object is changed in place, so the new width and margin are kept even on
            // the paths that return without calling setLayoutParams.
            layoutParams.width = width;
            if (marginStart > -1) {
                layoutParams.setMarginStart(marginStart);
            }
            // The direct-layout path is taken only when the special mode is on and the caller asks
            // for it. The animator asks for it when the start area is 0 or less. This path
            // repositions the view straight away and skips a layout request.
            if (specialBlockRequestLayout && isSpecialBlockRequestLayout) {
                // Left-to-right: keeps the left edge and moves the right edge, so the content
                // grows or shrinks toward the end side.
                if (!((LinearLayout) contentView).isLayoutRtl()) {
                    ((LinearLayout) contentView).layout(((LinearLayout) contentView).getLeft(), ((LinearLayout) contentView).getTop(), ((LinearLayout) contentView).getLeft() + width, ((LinearLayout) contentView).getBottom());
                    return;
                } else {
                    View mLeftActionContainer = (View) ((LinearLayout) contentView).getParent();
                    if (mLeftActionContainer != null) {
                        // Right-to-left: the view is first re-measured against the parent's
                        // measured size, using EXACTLY specs minus the parent's padding, so its
                        // measured size matches the new width before it is placed.
                        int parentWidth = View.MeasureSpec.makeMeasureSpec(
                                mLeftActionContainer.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                        int parentHeight = View.MeasureSpec.makeMeasureSpec(
                                mLeftActionContainer.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidth,
                                mLeftActionContainer.getPaddingLeft()
                                        + mLeftActionContainer.getPaddingRight(),
                                layoutParams.width);
                        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeight,
                                mLeftActionContainer.getPaddingTop()
                                        + mLeftActionContainer.getPaddingBottom(),
                                layoutParams.height);
                        ((LinearLayout) contentView).measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        // The right edge is pinned to the parent's inner end less the end margin.
                        // Example: parent width 1080, right padding 16 and end margin 24 give
                        // right 1040; with width 800 the view spans 240 to 1040.
                        int right = mLeftActionContainer.getWidth()
                                - mLeftActionContainer.getPaddingRight()
                                - layoutParams.getMarginEnd();
                        ((LinearLayout) contentView).layout(right - width, ((LinearLayout) contentView).getTop(), right, ((LinearLayout) contentView).getBottom());
                        // With a null parent in right-to-left mode, neither layout nor
                        // setLayoutParams runs; only the params changed in place above remain.
                        return;
                    }
                }
            } else {
                ((LinearLayout) contentView).setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置当前显示的EditText搜索框的ParentEnd参数
     */
    public void alignParentEnd() {
        if (isInflated()) {
            if (((LinearLayout) contentView).getLayoutParams() != null
                    && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
    }


    /**
     * 设置当前显示的EditText搜索框的START_OF参数
     */
    public void alignLeftOf(final int viewId) {
        if (isInflated()) {
            if (((LinearLayout) contentView).getLayoutParams() != null
                    && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).addRule(RelativeLayout.START_OF, viewId);
            }
        }
    }

    /**
     * 重新设置搜索框的layoutParams参数
     */
    public final void applySearchLayoutTypeParams(final ViewGroup.LayoutParams layoutParams, final int searchEditTextHolder) {
        // Only RelativeLayout params can hold these rules; other params types are returned
        // unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams relativeLayoutParams = ((RelativeLayout.LayoutParams) layoutParams);

            // 布局类型：0普通，1中等宽度，2大宽度
            int editWidth = -1;
            if (1 == searchLayoutType) {
                editWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_edit_text_width_medium_rom16_0);
            } else if (2 == searchLayoutType) {
                editWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_edit_text_width_large_rom16_0);
            }
            relativeLayoutParams.width = editWidth;
            if (searchLayoutType != 0) {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            // Both anchor rules are cleared before one is added back, so switching between states
            // never leaves START_OF and ALIGN_PARENT_END set together.
            relativeLayoutParams.removeRule(RelativeLayout.START_OF);
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);

            //搜索状态时，当前EditText放在右侧按钮的开始侧
            if (1 == searchEditTextHolder) {
                if (searchLayoutType == 0) {
                    relativeLayoutParams.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_btn);
                }
            } else {
                if (searchLayoutType == 0) {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
            }
        }
    }

    /**
     * Anchors the content for the search state: next to the right button in search, at the parent
     * end otherwise.
     */
    public void updateSearchState(boolean isToSearch) {
        // Search maps to holder 1 (START_OF the right button) and idle maps to 0
        // (ALIGN_PARENT_END). The cursor flag is passed as false.
        onRefreshSearchContent(isToSearch ? 1 : 0, false);
    }

    /**
     * After the window changed size: the content takes its final width for the state again, less
     * the end area in search.
     */
    public void updateSearchState(boolean isToSearch, int searchContentEndArea) {
        updateSearchState(isToSearch);
        // The width runs after the params refresh, so it replaces the type width just written
        // there. The start area is 0 and progress is 1, which gives default - end area in search
        // and the full default otherwise. Example: default 900 and end area 120 give 780.
        updateSearchContentWidthAndMargin(isToSearch, 0, searchContentEndArea, 1f);
    }

    public int getContentHeight() {
        // Returns the laid-out height, which is 0 before inflation and before the first layout
        // pass.
        return isInflated() ? contentView.getHeight() : 0;
    }

    /**
     * 设置是否特殊组件布局模式
     */
    @Override
    public void setSpecialBlockRequestLayout(boolean specialBlockRequestLayout) {
        // When this is on, animated width updates with a start area of 0 or less lay out the view
        // directly instead of requesting a layout.
        this.specialBlockRequestLayout = specialBlockRequestLayout;
    }

    @Override
    public void setSearchLayoutType(int searchLayoutType) {
        // Refreshes only on an actual change. It re-anchors the content as if idle (holder 0),
        // whatever state the view is in.
        if (this.searchLayoutType != searchLayoutType) {
            this.searchLayoutType = searchLayoutType;
            onRefreshSearchContent(0, false);
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　
    //交互层API
    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　

    /////////////////////////设置搜索框结束边距/////////////////////////
    public void executeSearchContentMarginEndSimple(final ValueAnimator valueAnimator, final int marginEndRange, final boolean isToSearch) {
        // Same animation with no caller update or lifecycle listeners.
        executeSearchContentMarginEndAnim(valueAnimator, marginEndRange, isToSearch, null, null);
    }

    public void executeSearchContentMarginEndAnim(final ValueAnimator valueAnimator, final int marginEndRange, final boolean isToSearch, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // The content is attached before the listeners are added, so updates have a view to
        // change.
        if (!isInflated()) {
            attachSearchContent();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "executeSearchContentMarginEndAnim：isToSearch=" + isToSearch + ",marginEndRange=" + marginEndRange);
        }
        if (valueAnimator != null) {
            // Each call adds another update listener and another lifecycle listener to the
            // animator; nothing here removes them. Reusing an animator therefore stacks several
            // helpers on it.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast assumes the animator produces Float values, such as one built with
                    // ofFloat(0f, 1f); any other value type fails here.
                    float progress = (float) animation.getAnimatedValue();
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentMarginEndAnim：progress=" + progress);
                    }
                    // The margin is set before the caller's listener runs, so the caller sees the
                    // updated margin.
                    updateSearchContentMarginEnd(isToSearch, marginEndRange, progress);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentMarginEndAnim onAnimationStart");
                    }
                    // Applies the progress-0 margin at start: 0 when entering search, and the full
                    // range when leaving it.
                    updateSearchContentMarginEnd(isToSearch, marginEndRange, 0f);
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentMarginEndAnim onAnimationEnd");
                    }
                    // Both directions finish with an end margin of 0, because isToSearch true with
                    // progress 0 gives 0.
                    updateSearchContentMarginEnd(true, marginEndRange, 0f);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * 更新搜索框结束边距
     *
     * @param isToSearch  是否从召回到编辑状态过程
     * @param marginRange 搜索框结束边距取值范围
     * @param progress    进度0~1
     */
    public void updateSearchContentMarginEnd(boolean isToSearch, int marginRange, float progress) {
        // The margin grows with progress in search and shrinks when leaving it, truncated toward
        // zero. With range 48: search at 0.5 gives 24, and idle at 0.25 gives 36.
        int searchContentMarginEnd = (int) (marginRange * (isToSearch ? progress : 1f - progress));
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "updateSearchContentMarginEnd, isToSearch=" + isToSearch + ", marginRange=" + marginRange + ", progress=" + progress + ", marginEnd=" + searchContentMarginEnd);
        }
        setMarginEnd(searchContentMarginEnd, false);
    }

    /////////////////////////设置搜索框宽度和左边距/////////////////////////

    /**
     * 不带监听器的简化调用
     */
    public void executeSearchContentWidthAndMarginSimple(ValueAnimator valueAnimator, final int searchContentStartArea, final int searchContentEndArea, final boolean isToSearch) {
        // Same as the full call, with no caller update or lifecycle listeners.
        executeSearchContentWidthAndMarginAnim(valueAnimator, searchContentStartArea, searchContentEndArea, isToSearch, null, null);
    }

    /**
     * 设置EditText的宽度
     *
     * @param isToSearch 是否从召回到编辑状态过程
     */
    public void executeSearchContentWidthAndMarginAnim(final ValueAnimator valueAnimator, final int searchContentStartArea, final int searchContentEndArea, final boolean isToSearch, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // The content is attached first, so that its width can be recorded and its params changed.
        if (!isInflated()) {
            attachSearchContent();
        }
        // Only entering search snapshots the baseline. Leaving search keeps the baseline recorded
        // on entry, so the content returns to that width.
        if (isToSearch) {
            //记录SearchContent原始宽度
            recordSearchContentDefaultWidth();
        }

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "executeSearchContentWidthAndMarginAnim：isToSearch=" + isToSearch
                    + ",searchContentStartArea=" + searchContentStartArea + ",searchContentEndArea=" + searchContentEndArea);
        }

        if (valueAnimator != null) {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentWidthAndMarginAnim：progress=" + progress);
                    }
                    // A positive start area uses the normal setLayoutParams path. Zero or negative
                    // asks for the direct-layout path, which takes effect only when
                    // specialBlockRequestLayout is on.
                    if (searchContentStartArea > 0) {
                        updateSearchContentWidthAndMarginStart2(isToSearch, searchContentStartArea, searchContentEndArea, progress, false);
                    } else {
                        updateSearchContentWidthAndMarginStart2(isToSearch, searchContentStartArea, searchContentEndArea, progress, true);
                    }

                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentWidthAndMarginAnim onAnimationEnd");
                    }
                    // Final geometry and anchors are set before the caller's end listener runs, so
                    // the caller sees the finished layout.
                    VSearchViewContentHelper.applySearchToggleEnd(VSearchViewContentHelper.this, isToSearch, searchContentStartArea, searchContentEndArea);

                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }

                    // After leaving search, the recorded baseline width and default start margin
                    // are put back once all the end-of-animation work is done.
                    if (!isToSearch) {
                        restoreSearchContentLayout();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentWidthAndMarginAnim onAnimationStart");
                    }
                    //调整startEnd等参数
                    VSearchViewContentHelper.applySearchToggleStart(VSearchViewContentHelper.this, isToSearch, searchContentStartArea, searchContentEndArea);

                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }
            });
        }
    }

    /**
     * Static entry point that applies the start-of-animation layout to the given helper.
     */
    public static void applySearchToggleStart(VSearchViewContentHelper searchViewHelper, boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        searchViewHelper.applySearchDismissLayout(isToSearch, searchContentStartArea, searchContentEndArea);
    }

    /**
     * Static entry point that applies the end-of-animation layout to the given helper.
     */
    public static void applySearchToggleEnd(VSearchViewContentHelper searchViewHelper, boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        searchViewHelper.applySearchToggleLayout(isToSearch, searchContentStartArea, searchContentEndArea);
    }

    /**
     * 起始区域为0、不带监听器的简化调用
     */
    public void executeSearchContentWidthAnimToEnd(ValueAnimator valueAnimator, final int searchContentEndArea, final boolean isToSearch) {
        // The start area of 0 keeps the start margin at 0 throughout, and it also sends each
        // update down the direct-layout request path.
        executeSearchContentWidthAndMarginAnim(valueAnimator, 0, searchContentEndArea, isToSearch, null, null);
    }

    public void executeSearchContentWidthAnimWithListeners(ValueAnimator valueAnimator, final int searchContentEndArea, final boolean isToSearch, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // Same as the call above, but passes the caller's listeners through.
        executeSearchContentWidthAndMarginAnim(valueAnimator, 0, searchContentEndArea, isToSearch, updateListener, listener);
    }

    /**
     * 更新搜索框宽度和左边距
     *
     * @param isToSearch 是否从召回到编辑状态过程
     * @param progress   进度0~1
     */
    public void updateSearchContentWidthAndMargin(boolean isToSearch,
                                                  int searchContentStartArea, int searchContentEndArea,
                                                  float progress) {
        // Always uses the normal setLayoutParams path.
        updateSearchContentWidthAndMarginStart2(isToSearch, searchContentStartArea, searchContentEndArea, progress, false);
    }

    /**
     * 更新搜索框宽度和左边距
     *
     * @param isToSearch 是否从召回到编辑状态过程
     * @param progress   进度0~1
     */
    public void updateSearchContentWidthAndMarginStart2(boolean isToSearch,
                                                        int searchContentStartArea, int searchContentEndArea,
                                                        float progress, boolean isSpecialBlockRequestLayout) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "updateSearchContentWidthAndMarginStart(), isToSearch=" + isToSearch + ", searchContentStartArea=" + searchContentStartArea + ", searchContentEndArea=" + searchContentEndArea + ", progress=" + progress);
        }
        //搜索按钮位置时候动画时候值需要取反
        if (searchContentStartArea > 0) {
            // The start area counts down when entering search and up when leaving it. Only a
            // positive area is scaled; 0 or less is passed on unchanged.
            searchContentStartArea = (int) (searchContentStartArea * (isToSearch ? 1f - progress : progress));
        }
        // The end area works the other way round: it grows when entering search and shrinks when
        // leaving. Both products are truncated to int.
        searchContentEndArea = (int) (searchContentEndArea * (!isToSearch ? 1f - progress : progress));

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "updateSearchContentWidthAndMarginStart(), searchContentStartArea=" + searchContentStartArea + ",searchContentEndArea=" + searchContentEndArea + ",mDefaultSearchContentWidth=" + defaultSearchContentWidth);
        }
        // The scaled start area is also the start margin, so the content slides while it resizes.
        // Example: default 1000, start 100, end 200, search at 0.25: start 75, end 50, width 875,
        // margin 75. A negative start area is not applied as a margin but is still subtracted, so
        // it makes the width larger.
        applySearchContentWidthAndMarginStart(defaultSearchContentWidth - searchContentStartArea - searchContentEndArea, searchContentStartArea, isSpecialBlockRequestLayout);
    }

    /////////////////////////设置搜索框背景alpha透明度值/////////////////////////

    /**
     * 简化 executeSearchContentBackgroundAlphaAnim
     */
    public void executeSearchContentBackgroundAlphaSimple(ValueAnimator alphaAnimator, boolean isToSearch) {
        // Same fade with no caller update or lifecycle listeners.
        executeSearchContentBackgroundAlphaAnim(alphaAnimator, isToSearch, null, null);
    }

    /**
     * 执行搜索框背景透明度动画
     *
     * @param isToSearch 是否从召回到编辑状态过程
     */
    public void executeSearchContentBackgroundAlphaAnim(final ValueAnimator alphaAnimator, final boolean isToSearch, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // The content is attached so the background exists when the listeners fire.
        if (!isInflated()) {
            attachSearchContent();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "executeSearchContentBackgroundAlphaAnim：isToSearch=" + isToSearch);
        }
        if (alphaAnimator != null) {
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentBackgroundAlphaAnim：progress=" + progress);
                    }
                    updateSearchContentBackgroundAlpha(isToSearch, progress);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentBackgroundAlphaAnim onAnimationStart");
                    }
                    if (listener != null) {
                        // Unlike the other animations, the caller's start listener runs before the
                        // starting alpha is applied.
                        listener.onAnimationStart(animation);
                    }
                    // Starts at alpha 0 when entering search and at alpha 1 when leaving.
                    updateSearchContentBackgroundAlpha(isToSearch, 0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "executeSearchContentBackgroundAlphaAnim onAnimationEnd");
                    }
                    // Finishes at alpha 1 in search and alpha 0 when idle.
                    updateSearchContentBackgroundAlpha(isToSearch, 1f);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * 更新搜索框背景的透明度值
     *
     * @param isToSearch 是否从召回到编辑状态过程
     * @param progress   进度0~1
     */
    public void updateSearchContentBackgroundAlpha(boolean isToSearch, float progress) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "updateSearchContentBackgroundAlpha isToSearch=" + isToSearch + ",progress=" + progress);
        }
        if (!isToSearch) {
            // Leaving search fades out: progress 0.25 becomes alpha 0.75.
            progress = (1f - progress);
        }
        setSearchContentBackgroundAlpha(progress);
    }

    /**
     * 设置EditText背景色的alpha值
     */
    public void setSearchContentBackgroundAlpha(float alpha) {
        if (isInflated()) {
            //显示背景色的时候，再修改背景色透明度
            if (isMaterialEnabled) {
                if (((LinearLayout) contentView).getBackground() != null && ((LinearLayout) contentView).getBackground() instanceof CircleShapeDrawable) {
                    final CircleShapeDrawable background = (CircleShapeDrawable) ((LinearLayout) contentView).getBackground();
                    // Scales from the color's own default alpha and does not stack on the last
                    // value, so repeated updates do not compound. The scaled channel is divided by
                    // 255 to give a 0 to 1 fraction before it is passed to withAlpha.
                    final int color = contentColorHelper.getColorStateList().getDefaultColor();
                    final int newColor = ColorUtils2.withAlpha(color, (Color.alpha(color) * alpha / 255.0F));
                    background.setFillColor(newColor);
                    ((LinearLayout) contentView).setBackground(background);
                    return;
                }
            }
        }
        // Reached only when the background was not updated. This message is logged whether or not
        // isDebug is set.
        LogUtils.debug(TAG, "SearchContent.contentView == null || null == contentView.background || VRoundedCornerDrawable != contentView.background");
    }


    public void attachSearchContent() {
        // getView() is called before contentView is read and cast on the next line.
        getView();
        // A content view that already has a parent is left exactly where it is.
        if (((LinearLayout) contentView).getParent() == null) {
            // Rules such as START_OF and ALIGN_PARENT_END only mean something inside a
            // RelativeLayout. With any other parent, the content stays detached.
            if (parentView != null && parentView instanceof RelativeLayout) {//必须是RelativeLayout才有上下文关系
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                // The default params start as full width aligned to the start edge. The
                // layout-type params then replace the width and, for type 0, add ALIGN_PARENT_END.
                applySearchLayoutTypeParams(layoutParams, 0);
                // Default margins are applied only when they are 0 or more, so a negative default
                // keeps the params' margin of 0.
                if (getDefaultMarginStart() >= 0) {
                    layoutParams.setMarginStart(getDefaultMarginStart());
                }
                if (getDefaultMarginEnd() >= 0) {
                    layoutParams.setMarginEnd(getDefaultMarginEnd());
                }
                parentView.addView(contentView, layoutParams);
            }
        }
    }

    /**
     * 搜索内容布局
     */
    public class ExtendSearchContent extends LinearLayout {

        public ExtendSearchContent(Context context) {
            super(context);
        }
    }
}
