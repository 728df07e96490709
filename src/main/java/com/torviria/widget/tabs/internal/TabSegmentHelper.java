/*
 * Fits a row of segment tabs into the available width by stepping through states of growing
 * compression: full size, smaller font, smaller font and padding, ellipsized labels, and finally
 * hidden tabs. refresh measures the labels with one shared TextPaint, lets resolveState pick a
 * state, and applyVisibleState pushes font size, padding, visibility and ellipsizing to the
 * owner's tabs and marks the indicator pill position dirty. The last applied state, visible count
 * and width are kept, so a repeated call with the same inputs returns early. Work is deferred
 * while the owner animates and replayed by clearPendingRefresh, and reset clears state and cancels
 * the delayed selection runnable.
 */
package com.torviria.widget.tabs.internal;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

/**
 * 分段式TAB控制模块。
 * 管理分段模式下Tab的状态机、可见性、文字截断等所有业务逻辑。
 */
public class TabSegmentHelper {

    // ==================== 分段状态枚举 ====================

    public enum SegmentState {
        /**
         * Constants run from least to most compressed; resolveState compares ordinals, so
         * reordering them changes when the restore buffer applies.
         */
        NORMAL,
        SHRUNK_FONT,
        SHRUNK,
        SHRUNK_ELLIPSIS,
        TABS_HIDDEN
    }

    // ==================== 内部状态 ====================

    public SegmentState state = SegmentState.NORMAL;
    /**
     * Stays -1 until the first applyVisibleState; after that it is tabCount in every state except
     * TABS_HIDDEN.
     */
    public int visibleCount = -1;
    /**
     * fontSize and basePadding are the base values taken from the owner on the first refresh,
     * where 0 and -1 mean not yet taken. Every scaled size comes from these rather than from the
     * owner's current values, so repeated shrinking never compounds.
     */
    public float fontSize = 0;
    public int basePadding = -1;
    /**
     * Set lazily to 2dp in pixels by getBuffer.
     */
    public int bufferWidth = 0;
    /**
     * The width onWidthChanged last reacted to; -1 forces the next check to refresh.
     */
    public int lastEvalWidth = -1;
    /**
     * Used instead of owner.getWidth() whenever it is positive; setWidthOverride ignores values of
     * zero or less, so in this class only reset clears it.
     */
    public int widthOverride = 0;
    /**
     * Selection at the end of the previous refresh, used to detect a tab switch while tabs are
     * hidden.
     */
    public int lastSelectedPos = -1;
    /** 上次应用状态时的宽度 */
    public int lastWidth = -1;
    public TextPaint textPaint;
    /** 标记：动画期间被推迟的刷新 */
    public boolean pendingRefresh = false;
    /** 延迟执行的 runnable，用于取消 */
    public Runnable pendingRunnable = null;

    public final VTabLayoutInternal owner;

    public TabSegmentHelper(VTabLayoutInternal owner) {
        this.owner = owner;
    }


    // ==================== 公开入口（供owner委托） ====================

    public void reset() {
        // Any delayed selection runnable is cancelled first, so it cannot run against a reset
        // layout.
        if (pendingRunnable != null) {
            owner.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        // fontSize and basePadding are not cleared, so the base measurements survive a reset.
        state = SegmentState.NORMAL;
        visibleCount = -1;
        // Zeroing the pill position and marking it dirty makes the indicator recompute it.
        owner.slidingTabIndicator.pillPosition = 0;
        owner.slidingTabIndicator.pillPositionDirty = true;
        lastEvalWidth = -1;
        widthOverride = 0;
        lastSelectedPos = -1;
        lastWidth = -1;
        pendingRefresh = false;
    }

    /**
     * 选中态变化后更新tab文字的截断方式
     */
    public void updateEllipsize(final VTabLayoutInternal.Tab tab) {
        // A tab that is not attached to a layout is skipped.
        if (tab.parent == null) {
            LogUtils.debug("VSegmentLayoutHelper", "updateEllipsize: tab.parent is null");
            return;
        }
        // refresh runs first, so state, visibleCount and widthOverride below match the current
        // width and selection.
        refresh();
        final TextView textView = owner.getTabTextView(tab);
        if (textView == null) return;
        owner.setTabTextSelected(textView, tab.isSelected());
        if (tab.isSelected()) {
            // The selected tab's ellipsizing is cleared after 0.2 × 1500 = 300 ms; a newer
            // selection cancels the earlier runnable, so only the last one runs.
            if (pendingRunnable != null) owner.removeCallbacks(pendingRunnable);
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    pendingRunnable = null;
                    textView.setEllipsize(null);
                    owner.updateTabTextLayout(tab);
                }
            };
            owner.postDelayed(pendingRunnable, (long) (0.2f * 1500));
        } else {
            textView.setEllipsize(null);
            // An unselected tab in the two truncating states is end-ellipsized to one equal share
            // of the width minus padding on both sides, e.g. width 600, 3 visible, padding 12
            // gives 200 − 24 = 176 px. Math.max keeps the divisor at 1 while visibleCount is still
            // -1.
            if (state == SegmentState.SHRUNK_ELLIPSIS || state == SegmentState.TABS_HIDDEN) {
                int w = widthOverride > 0 ? widthOverride : owner.getWidth();
                int unitWidth = (w / Math.max(1, visibleCount));
                int targetW = unitWidth - 2 * owner.tabPadding;
                owner.setEllipsizeEnd(textView, targetW);
            } else {
                owner.updateTabTextLayout(tab);
            }
        }
    }

    // ==================== 状态机计算 ====================

    public void onWidthChanged(){
        // Segment fitting runs only for layout type 12.
        if (owner.tabLayoutType != 12) return;
        int w = widthOverride > 0 ? widthOverride : owner.getWidth();
        // Refreshes only for a positive width that differs from the last one evaluated, so
        // repeated layout passes at the same size cost nothing.
        if (w > 0 && w != lastEvalWidth) {
            lastEvalWidth = w;
            refresh();
        }
    }

    public void setWidthOverride(int width) {
        if (width > 0) widthOverride = width;
    }

    public void setBasePadding(int padding) {
        if (owner.tabLayoutType == 12) {
            // This becomes the unscaled padding that the SHRUNK states and beyond multiply by
            // 0.87.
            basePadding = padding;
        }
    }

    public void onTabSelectionChanged(int oldPos, int newPos) {
        if (owner.tabLayoutType != 12) return;
        if (oldPos == newPos || owner.getTabCount() <= 0) return;
        refresh();
    }

    public void refresh() {
        if (owner.tabLayoutType != 12) return;
        if (!owner.isSegmentReady()) return;
        // 动画进行中时不刷新，交由动画处理
        if (owner.segmentAnimator != null && (owner.segmentAnimator.isRunning() || owner.segmentAnimator.isPending())) {
            owner.segmentAnimator.requestRefresh();
            return;
        }
        // 动画播放期间先标记，稍后再刷新
        if (owner.isMarginAnimating()) { pendingRefresh = true; return; }
        int tabCount = owner.getTabCount();
        if (tabCount <= 0) return;
        int w = widthOverride > 0 ? widthOverride : owner.getWidth();
        if (w <= 0) return;
        // The base values are taken once here and then left alone by refresh.
        if (fontSize == 0) fontSize = owner.tabTextSize;
        if (basePadding == -1) basePadding = owner.tabPadding;

        int currentSelectedPos = owner.getSelectedTabPosition();

        SegmentState targetState = resolveState(w, tabCount);
        // Outside TABS_HIDDEN every tab is shown, so the visible count equals tabCount.
        int targetVisible = (targetState == SegmentState.TABS_HIDDEN) ? findVisibleCount(w, tabCount) : tabCount;

        // 隐藏态下切换tab且可见数量不变：保持可见集合，只交换显示的tab
        if (state == SegmentState.TABS_HIDDEN && lastSelectedPos >= 0
                && lastSelectedPos != currentSelectedPos
                && targetVisible < tabCount
                && targetVisible == visibleCount) {
            LogUtils.debug("VSegmentLayoutHelper", "[Segment] tab switch detected, keeping visible set, selectedPos=" + currentSelectedPos);
            // A one-tab swap keeps the visible count, so applyVisibleState and its re-ellipsizing
            // are skipped.
            adjustTabSwitch(currentSelectedPos, targetVisible, tabCount);
            lastSelectedPos = currentSelectedPos;
            return;
        }

        LogUtils.debug("VSegmentLayoutHelper", "[Segment] refresh: width=" + w + " tabs=" + tabCount
            + " target=" + targetState + " visible=" + targetVisible
            + " curState=" + state + " curVisible=" + visibleCount
            + " lastEvalWidth=" + lastEvalWidth + " selectedPos=" + currentSelectedPos);

        // 幂等短路：状态与可见数量未变且无需按新宽度重新截断时跳过
        if (targetState == state && targetVisible == visibleCount) {
            // Even with an unchanged state and count, truncation widths depend on w in the two
            // truncating states, so a new width forces a reapply there.
            boolean widthChanged = w != lastWidth
                    && (targetState == SegmentState.TABS_HIDDEN || targetState == SegmentState.SHRUNK_ELLIPSIS);
            // isVisibleCountMatch catches views whose visibility changed elsewhere; a mismatch
            // also forces a reapply.
            if (!widthChanged && isVisibleCountMatch(targetState, targetVisible, tabCount)) {
                LogUtils.debug("VSegmentLayoutHelper", "[Segment] idempotent short-circuit, no change");
                lastSelectedPos = currentSelectedPos;
                return;
            }
            LogUtils.debug("VSegmentLayoutHelper", "[Segment] state mismatch detected, re-applying" + (widthChanged ? " (width changed)" : ""));
        }

        LogUtils.debug("VSegmentLayoutHelper", "[Segment] applying state change: " + state + "->" + targetState + " visible: " + visibleCount + "->" + targetVisible);
        applyVisibleState(targetState, targetVisible, w, tabCount);
        lastSelectedPos = currentSelectedPos;
    }

    // ==================== 可见性调整（tab切换时） ====================

    /**
     * tab切换时调整可见性。
     * 只调整显示/隐藏的tabs，用最远的可见tab交换，保持可见elements数量不变。
     */
    public final void adjustTabSwitch(int newSelectedPos, int targetVisible, int tabCount) {
        // Distance is measured from lastSelectedPos, which refresh updates only after this call
        // returns.
        if (newSelectedPos < 0 || newSelectedPos >= tabCount) return;
        VTabLayoutInternal.Tab tab = owner.findTabAt(newSelectedPos);
        if (tab == null || tab.view == null) return;

        if (tab.view.getVisibility() != View.VISIBLE) {
            int farthest = findFarthestVisibleTab(lastSelectedPos, targetVisible, tabCount);
            if (farthest >= 0) {
                VTabLayoutInternal.Tab farthestTab = owner.findTabAt(farthest);
                if (farthestTab != null && farthestTab.view != null) {
                    LogUtils.debug("VSegmentLayoutHelper", "[Segment] tab switch adjust: hide tab[" + farthest + "] show tab[" + newSelectedPos + "]");
                    farthestTab.view.setVisibility(View.GONE);
                }
            }
            tab.view.setVisibility(View.VISIBLE);
        }
    }

    public final int findFarthestVisibleTab(int fromPos, int targetVisible, int tabCount) {
        // Ties keep the lower index because the comparison is strict; e.g. with fromPos 2 and tabs
        // 0 to 3 visible, the distances are 2, 1, 0, 1, so tab 0 is returned. The result is -1
        // when no tab is visible.
        int farthest = -1;
        int maxDist = -1;
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab t = owner.findTabAt(i);
            if (t == null || t.view == null || t.view.getVisibility() != View.VISIBLE) continue;
            int dist = Math.abs(i - fromPos);
            if (dist > maxDist) {
                maxDist = dist;
                farthest = i;
            }
        }
        return farthest;
    }

    // ==================== 状态应用 ====================

    public final void applyVisibleState(SegmentState targetState, int targetVisible, int w, int tabCount) {
        // Every state past NORMAL uses 87% of the font size, while padding shrinks only from
        // SHRUNK onward. For example, fontSize 40 and basePadding 20 give SHRUNK a font of 34.8 px
        // and a padding of (int) 17.4 = 17 px.
        float targetFontSize;
        if (targetState == SegmentState.NORMAL) {
            targetFontSize = fontSize;
        } else {
            targetFontSize = fontSize * 0.87f;
        }
        int targetPadding;
        if (targetState == SegmentState.NORMAL || targetState == SegmentState.SHRUNK_FONT) {
            targetPadding = basePadding;
        } else {
            targetPadding = (int) (basePadding * 0.87f);
        }

        // The check is an exact float comparison with the owner's current size. A change in size
        // or padding changes tab widths, so the pill position is reset and marked dirty.
        boolean fontSizeChanged = owner.tabTextSize != targetFontSize;
        if (fontSizeChanged) {
            applyTextSize(targetFontSize);
            owner.slidingTabIndicator.pillPosition = 0;
            owner.slidingTabIndicator.pillPositionDirty = true;
        }
        boolean paddingChanged = owner.tabPadding != targetPadding;
        if (paddingChanged) {
            setTabPadding(targetPadding);
            owner.slidingTabIndicator.pillPosition = 0;
            owner.slidingTabIndicator.pillPositionDirty = true;
        }

        boolean[] shouldShow = new boolean[tabCount];
        if (targetState == SegmentState.TABS_HIDDEN) {
            // TABS_HIDDEN shows the first targetVisible entries of buildTabOrder: the selection
            // and its nearest neighbors.
            int[] order = buildTabOrder();
            for (int i = 0; i < targetVisible && i < order.length; i++) shouldShow[order[i]] = true;
        } else {
            for (int i = 0; i < tabCount; i++) shouldShow[i] = true;
        }

        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tab = owner.findTabAt(i);
            if (tab == null || tab.view == null) continue;
            int newVisibility = shouldShow[i] ? View.VISIBLE : View.GONE;
            if (tab.view.getVisibility() != newVisibility) {
                LogUtils.debug("VSegmentLayoutHelper", "[Segment] tab[" + i + "] visibility: " + tab.view.getVisibility() + " -> " + newVisibility);
                tab.view.setVisibility(newVisibility);
            }
        }

        if (targetState == SegmentState.SHRUNK_ELLIPSIS || targetState == SegmentState.TABS_HIDDEN) {
            // targetVisible is at least 1 here, since findVisibleCount returns 1 or more and the
            // other states pass tabCount, which refresh checked is positive; e.g. w 600, 3
            // visible, padding 17 gives 200 − 34 = 166 px.
            int unitWidth = (w / targetVisible);
            int targetW = unitWidth - 2 * targetPadding;
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tab = owner.findTabAt(i);
                if (tab == null || !shouldShow[i]) continue;
                TextView tv = owner.getTabTextView(tab);
                if (tv == null) continue;
                // 当前tab：放不下时用跑马灯，否则恢复常规显示
                // 非当前tab：统一用Ellipsize
                if (tab.isSelected()) {
                    if (owner.isTextOverflow(tv, true, targetW)) {
                        owner.setEllipsizeMarquee(tv);
                    } else {
                        resetEllipsize(tv);
                    }
                } else {
                    owner.setEllipsizeEnd(tv, targetW);
                }
            }
        } else {
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tab = owner.findTabAt(i);
                if (tab == null) continue;
                TextView tv = owner.getTabTextView(tab);
                if (tv == null) continue;
                resetEllipsize(tv);
            }
        }
        // The state is recorded only after the views are updated, so the early-return check in
        // refresh compares against what is actually applied.
        state = targetState;
        visibleCount = targetVisible;
        lastWidth = w;
        owner.slidingTabIndicator.requestLayout();
    }

    public final void applyTextSize(float size) {
        // Normal and selected sizes get the same value, so selection does not change the text size
        // here; pixel units match the measured widths.
        owner.tabTextSize = size;
        owner.tabSelectedTextSize = size;
        int tabCount = owner.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tab = owner.findTabAt(i);
            if (tab == null) continue;
            TextView tv = owner.getTabTextView(tab);
            if (tv == null) continue;
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public final void setTabPadding(int paddingPx) {
        owner.tabPadding = paddingPx;
        // updateTabPadding refreshes each tab from the new owner.tabPadding value.
        for (int i = 0; i < owner.tabs.size(); i++) {
            VTabLayoutInternal.Tab tab = owner.tabs.get(i);
            owner.updateTabPadding(tab);
        }
    }

    // ==================== 状态解析 ====================

    public final SegmentState resolveState(int w, int tabCount) {
        // Each threshold is the width all tabs need at the widest label: computeTextWidth uses
        // full labels and computeEllipsisWidth uses a first character plus an ellipsis. The first
        // threshold w meets decides the state.
        float fontScaled = fontSize * 0.87f;
        int paddingScaled = (int) (basePadding * 0.87f);
        int w1_normal = computeTextWidth(fontSize, basePadding, tabCount);
        int w2_fontScaled = computeTextWidth(fontScaled, basePadding, tabCount);
        int w3 = computeTextWidth(fontScaled, paddingScaled, tabCount);
        int w4 = computeEllipsisWidth(fontScaled, paddingScaled, tabCount);

        SegmentState found;
        if (w >= w1_normal) found = SegmentState.NORMAL;
        else if (w >= w2_fontScaled) found = SegmentState.SHRUNK_FONT;
        else if (w >= w3) found = SegmentState.SHRUNK;
        else if (w >= w4) found = SegmentState.SHRUNK_ELLIPSIS;
        else found = SegmentState.TABS_HIDDEN;

        // Returning to a less compressed state needs an extra 2dp buffer above its threshold, so a
        // width hovering at a threshold does not flip states on each layout. Example: w 300,
        // NORMAL needs 299 and the buffer is 4, so 300 < 303 refuses NORMAL and the next state is
        // tried.
        if (found.ordinal() < state.ordinal()) {
            int buffer = getBuffer();
            LogUtils.debug("VSegmentLayoutHelper", "[Segment] restore dir: target=" + found + " cur=" + state + " width=" + w + " buffer=" + buffer
                + " normalReq=" + w1_normal + " shrunkFontReq=" + w2_fontScaled + " shrunkReq=" + w3 + " ellipsisReq=" + w4);
            if (w >= w1_normal + buffer) found = SegmentState.NORMAL;
            else if (w >= w2_fontScaled + buffer) found = SegmentState.SHRUNK_FONT;
            else if (w >= w3 + buffer) found = SegmentState.SHRUNK;
            else if (w >= w4 + buffer) found = SegmentState.SHRUNK_ELLIPSIS;
            else {
                LogUtils.debug("VSegmentLayoutHelper", "[Segment] restore blocked, keep " + state);
                // No less compressed state clears its threshold plus the buffer, so the current
                // state is kept.
                return state;
            }
            LogUtils.debug("VSegmentLayoutHelper", "[Segment] restore -> " + found);
        } else {
            LogUtils.debug("VSegmentLayoutHelper", "[Segment] shrink dir: target=" + found);
        }
        return found;
    }

    // ==================== 宽度/可见性计算 ====================

    public final int computeTextWidth(float fs, int pad, int i) {
        // The widest label sets one common cell width for every tab; e.g. widest 80 px, padding
        // 10, 4 tabs gives ceil((80 + 20) × 4) = 400. Parameter i is the tab count.
        float maxW = 0;
        for (int idx = 0; idx < i; idx++) {
            VTabLayoutInternal.Tab tab = owner.findTabAt(idx);
            maxW = Math.max(maxW, measureTextWidth(tab, fs));
        }
        return (int) Math.ceil((maxW + 2 * pad) * i);
    }

    public final int computeEllipsisWidth(float fs, int pad, int i) {
        // Same shape, but each label counts as its first character plus an ellipsis, the narrowest
        // a truncated label can get.
        float maxW = 0;
        for (int idx = 0; idx < i; idx++) {
            VTabLayoutInternal.Tab tab = owner.findTabAt(idx);
            maxW = Math.max(maxW, measureEllipsizedWidth(tab, fs));
        }
        return (int) Math.ceil((maxW + 2 * pad) * i);
    }

    public final int findVisibleCount(int w, int tabCount) {
        // Counting starts from the current visible count, or from all tabs on first use. When tabs
        // are hidden, larger counts from tabCount down to current + 1 are tried first, and each
        // must fit with the buffer. Then the search goes downward from current without a buffer
        // and falls back to 1; e.g. with 6 tabs and current 3 it tries 6, 5, 4 and then 3, 2, 1.
        int current = visibleCount > 0 ? visibleCount : tabCount;
        int buffer = getBuffer();
        int[] order = buildTabOrder();
        if (current < tabCount) {
            for (int vc = tabCount; vc > current; vc--) {
                if (canFit(w, vc, buffer, order)) return vc;
            }
        }
        for (int vc = current; vc >= 1; vc--) {
            if (canFit(w, vc, 0, order)) return vc;
        }
        return 1;
    }

    public final boolean canFit(int w, int vc, int buffer, int[] order) {
        int pad = (int) (basePadding * 0.87f);
        float fs = fontSize * 0.87f;
        // Integer division floors the share; e.g. w 500, vc 4, pad 17 gives 125 − 34 = 91 px. That
        // must hold the widest first-character-plus-ellipsis among the first vc tabs of the order,
        // plus the buffer.
        int unitWidth = (w / vc) - 2 * pad;
        float maxNatural = 0;
        for (int i = 0; i < vc && i < order.length; i++) {
            VTabLayoutInternal.Tab tab = owner.findTabAt(order[i]);
            maxNatural = Math.max(maxNatural, measureEllipsizedWidth(tab, fs));
        }
        return unitWidth >= maxNatural + buffer;
    }

    public final int[] buildTabOrder() {
        // Puts the selection first, then its right and left neighbors in turn at growing distance;
        // e.g. 5 tabs with tab 1 selected gives [1, 2, 0, 3, 4]. An out-of-range selection counts
        // as tab 0.
        int tabCount = owner.getTabCount();
        int[] order = new int[tabCount];
        if (tabCount <= 0) return order;
        int selected = owner.getSelectedTabPosition();
        if (selected < 0 || selected >= tabCount) selected = 0;
        int index = 0;
        order[index++] = selected;
        for (int offset = 1; offset < tabCount && index < tabCount; offset++) {
            int right = selected + offset;
            if (right < tabCount && index < tabCount) order[index++] = right;
            int left = selected - offset;
            if (left >= 0 && index < tabCount) order[index++] = left;
        }
        return order;
    }

    // ==================== Ellipsize ====================

    public final void resetEllipsize(TextView tv) {
        if (tv == null) return;
        // Undoes truncation by removing the ellipsis and fading edge, making the text view visible
        // and setting its layout width back to wrap content.
        if (tv.getEllipsize() != null) {
            tv.setEllipsize(null);
            tv.setHorizontalFadingEdgeEnabled(false);
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    // ==================== pendingRefresh：延迟校正 ====================

    public void clearPendingRefresh() {
        // Runs only when a refresh was deferred during a margin animation; clearing lastEvalWidth
        // also lets the next onWidthChanged refresh at the same width.
        if (pendingRefresh) {
            pendingRefresh = false;
            // 重置宽度记录，使下次宽度检查重新评估
            lastEvalWidth = -1;
            refresh();
        }
    }

    public void cancelPendingRefresh() {
        // Drops the deferred refresh without running it.
        pendingRefresh = false;
    }

    // ==================== 工具 ====================

    public final int getBuffer() {
        // 2dp is converted once and cached, with 0 meaning not yet computed.
        if (bufferWidth == 0) bufferWidth = DensityUtils2.dp2Px(owner.context, 2f);
        return bufferWidth;
    }

    public final TextPaint getMeasurePaint() {
        // One paint is reused for every measurement and always uses a weight-600 default typeface,
        // whatever each tab's actual font.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 600, false));
        }
        return textPaint;
    }

    /**
     * 验证 visibleCount 与 State 是否匹配（防御性检查）。
     * 对于 TABS_HIDDEN 状态，确保实际可见 Tab 数量与期望一致。
     */
    public final boolean isVisibleCountMatch(SegmentState expectedState, int expectedVisible, int tabCount) {
        if (expectedState == SegmentState.TABS_HIDDEN) {
            // Counts only VISIBLE views, so INVISIBLE and GONE both count as hidden.
            int actualVisible = 0;
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tab = owner.findTabAt(i);
                if (tab != null && tab.view != null
                        && tab.view.getVisibility() == View.VISIBLE) {
                    actualVisible++;
                }
            }
            return actualVisible == expectedVisible;
        }
        return true; // 非隐藏态不需要检查 visibleCount
    }

    public final float measureTextWidth(VTabLayoutInternal.Tab tab, float fs) {
        CharSequence text = tab != null ? tab.getText() : null;
        // Empty or missing text measures 0, so a tab without a label adds only padding to a
        // threshold.
        if (TextUtils.isEmpty(text)) return 0;
        TextPaint p = getMeasurePaint();
        // The shared paint's size is set before each measurement, because other calls may have
        // left a different size on it.
        p.setTextSize(fs);
        return p.measureText(text.toString());
    }

    public final float measureEllipsizedWidth(VTabLayoutInternal.Tab tab, float fs) {
        TextPaint p = getMeasurePaint();
        p.setTextSize(fs);
        // With empty text the label counts as just the ellipsis.
        float dotsW = p.measureText("\u2026");
        CharSequence text = tab != null ? tab.getText() : null;
        if (TextUtils.isEmpty(text)) return dotsW;
        // A surrogate pair is kept whole, so a character outside the basic plane is measured as
        // one glyph rather than half of one.
        int firstCharLen = Character.isHighSurrogate(text.charAt(0)) && text.length() > 1 ? 2 : 1;
        return p.measureText(text.subSequence(0, firstCharLen).toString()) + dotsW;
    }
}
