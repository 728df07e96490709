/*
 * Drives the blur and alpha of a layout coordinator's top and bottom bars from the paging of a
 * ViewPager or ViewPager2. setViewPager registers this object as the pager's listener, and
 * restoreCurrentItem then binds the coordinator's blur targets to the page on screen, but only
 * once pages are known. While the pager is dragged or settling, onPageScrolled reads blur values
 * stored as tags on each page's scroll view and blends them into bar alphas. When the pager is
 * idle, onPageSelected and onPageScrollStateChanged rebind the coordinator to the current page.
 * Pages are resolved from adapterItems, filled through setAdapterItems or addAdapterItem; while
 * that list is empty the callbacks only record state.
 */
package com.torviria.widget.commonlayout.blur.viewpager;

import app.scroll2.BlurFragmentHost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.commonlayout.VCommonLayoutUtils;
import app.collapse.CollapseUtils;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.telrirel.TelriRelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ViewPager切换高斯模糊管理器
 */
public class VViewpagerSwitchBlurMananger<AdapterItem> extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {
    /**
     * Owner of the bars, anchors and scroll ids; every lookup and blur update goes through it.
     */
    public VCommonLayoutCoordinator coordinator;
    /**
     * Pixel distance of 1dp over which computeAlpha ramps the top bar alpha from one page's blur
     * to the other's. At density 3 this is 3px, so 3 pixels of page movement cover the whole
     * change.
     */
    public float strokeWidth = ResourceUtils.dp2Px(1);
    /**
     * Selects the search-result ids and anchors in the find methods and disables
     * shouldRefreshBlur. It is only assigned when setViewPager switches to a different pager.
     */
    public boolean searchResultMode = false;
    /**
     * Page objects by index: Views, androidx or framework Fragments, or BlurFragmentHost
     * instances. getAdapterItemView turns them into views.
     */
    public List adapterItems = new ArrayList<>();
    /**
     * Last scroll state reported. Integer.MIN_VALUE means no state since attach, which
     * refreshBlurForState handles like idle.
     */
    public int viewPagerState = Integer.MIN_VALUE;
    public ViewGroup targetViewPager;
    /**
     * onPageSelected shifts this into previousPosition before storing the new page, so the two
     * always hold the last two selections.
     */
    public int selectedPosition = 0;
    /**
     * onPageScrolled widens its multi-page scan to reach this index.
     */
    public int previousPosition = 0;
    /**
     * Latest offset from onPageScrolled, kept for debug logs and cleared on detach.
     */
    public float positionOffset;
    /**
     * Captured from getPaddingTop on each scroll-state change; computeAlpha subtracts the page
     * offset pixels from it.
     */
    public int topPadding;
    public Context context;

    /**
     * Context is read from the coordinator once and used for resource id lookups in debug logs.
     */
    public VViewpagerSwitchBlurMananger(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
        this.context = coordinator.getContext();
    }

    /**
     * Nested scroll container of a page, found by the coordinator's id for the current mode.
     */
    private View findNestScrollView(View pageView) {
        if (isSearchResultMode()) {
            return ColorUtils2.findViewById(pageView, coordinator.getTitleAddmoreSearchViewResultNestScrollId());
        }
        return ColorUtils2.findViewById(pageView, coordinator.getTargetNestScrollId());
    }

    private View findScrollView(View pageView, View nestScrollView) {
        // A Boolean tag on the nested container records whether the page shows its blank view.
        // When it does, the blank view is used as the blur source in place of the scroll view. Tag
        // readers such as getTopBlur pass null here.
        boolean hadShowBlankView = EffectParams.isTrue((Boolean) ColorUtils2.getTagOrDefault(nestScrollView, R.id.orginui_vcommonlayout_targetscrollview_had_showblankview_tagid_scrolllayout, Boolean.FALSE));
        if (hadShowBlankView) {
            if (isSearchResultMode()) {
                return ColorUtils2.findViewById(pageView, -1);
            }
            return ColorUtils2.findViewById(pageView, coordinator.getTargetVBlankViewId());
        } else {
            if (isSearchResultMode()) {
                return ColorUtils2.findViewById(pageView, coordinator.getTitleAddmoreSearchViewResultScrollViewId());
            }
            return ColorUtils2.findViewById(pageView, coordinator.getTargetScrollViewId());
        }
    }

    /**
     * The anchor comes from the coordinator in both modes; the page view is not consulted.
     */
    private View findBottomAnchorView(View pageView) {
        if (isSearchResultMode()) {
            return coordinator.getTargetBottomBarAnchorTopView();
        }
        return coordinator.getTargetBottomBarAnchorTopView();
    }

    /**
     * Bottom edge of the top bar that content scrolls under; search-result mode uses the search
     * view's anchor instead.
     */
    private View findTopAnchorView(View pageView) {
        if (isSearchResultMode()) {
            return coordinator.getTargetTopBarSearchViewResultAnchorBottomView();
        }
        return coordinator.getTargetTopBarAnchorBottomView();
    }

    /**
     * Resolution order: a BlurFragmentHost adapter first, then an item implementing
     * BlurFragmentHost, then the item itself as a View, then the view of an androidx or framework
     * Fragment (null before that view exists). Any other item gives null.
     */
    private View getAdapterItemView(int position) {
        View pageItemView = null;
        Object item = getAdapterItem(position);
        // Checked before the item, so a host adapter is asked even when adapterItems holds nothing
        // at this index.
        if (getAdapter() instanceof BlurFragmentHost) {
            pageItemView = ((BlurFragmentHost) getAdapter()).getChildView(position);
        } else if (item instanceof BlurFragmentHost) {
            pageItemView = ((BlurFragmentHost) item).getChildView(position);
        } else {
            if (item instanceof View) {
                pageItemView = (View) item;
            } else if (item instanceof Fragment) {
                pageItemView = ((Fragment) item).getView();
            } else if (item instanceof android.app.Fragment) {
                pageItemView = ((android.app.Fragment) item).getView();
            }
        }
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("item  = " + item + ";");
            sb.append("ViewPagerAdapter  = " + getAdapter() + ";");
            sb.append("instanceOf0 = " + (getAdapter() instanceof BlurFragmentHost) + ";");
            sb.append("instanceOf1 = " + (item instanceof BlurFragmentHost) + ";");
            sb.append("instanceOf2  = " + (item instanceof Fragment) + ";");
            sb.append("instanceOf3  = " + (item instanceof android.app.Fragment) + ";");
            sb.append("pageItemView = " + pageItemView + ";");
            LogUtils.info("VViewpagerSwitchBlurMananger", "getAdapterItemView: sb = " + sb);
        }
        if (pageItemView != null) {
            return pageItemView;
        }
        return null;
    }

    /**
     * Adapter of whichever pager type is attached; null when there is no pager or the ViewGroup is
     * another type.
     */
    private Object getAdapter() {
        if (targetViewPager instanceof ViewPager) {
            return ((ViewPager) targetViewPager).getAdapter();
        } else if (targetViewPager instanceof ViewPager2) {
            return ((ViewPager2) targetViewPager).getAdapter();
        }
        return null;
    }

    /**
     * Falls back to 0 when no supported pager is attached.
     */
    private int getCurrentItem() {
        if (targetViewPager instanceof ViewPager) {
            return ((ViewPager) targetViewPager).getCurrentItem();
        } else if (targetViewPager instanceof ViewPager2) {
            return ((ViewPager2) targetViewPager).getCurrentItem();
        }
        return 0;
    }

    /**
     * During a drag or settle, the coordinator's top and bottom refresh flags are cleared and bar
     * alpha is left to onPageScrolled. Otherwise (idle, or no state yet) the flags are set again
     * and the coordinator is rebound to the given page.
     */
    private void refreshBlurForState(int position, boolean refreshCountBlur) {
        if (viewPagerState == ViewPager2.SCROLL_STATE_DRAGGING || viewPagerState == ViewPager2.SCROLL_STATE_SETTLING) {
            coordinator.setRefreshTopViewBlurAlpha(false);
            coordinator.setRefreshBottomViewBlurAlpha(false);
        } else {
            coordinator.setRefreshTopViewBlurAlpha(true);
            coordinator.setRefreshBottomViewBlurAlpha(true);
            updateBlurForPages(position, position);
        }
    }

    /**
     * refreshBlurForState passes equal indexes: every page is bound, then the coordinator receives
     * the full target set of that one page. With different indexes, only both pages are bound, and
     * all pages are rebound if either view is missing.
     */
    private void updateBlurForPages(int from, int to) {
        if(from != to){
            View fromPageView = getAdapterItemView(from);
            View toPageView = getAdapterItemView(to);
            bindBlurTargets(fromPageView);
            bindBlurTargets(toPageView);
            if (fromPageView != null && toPageView != null) {
                return;
            }
            resetAll();
            return;
        }
        // Every page is rebound before the coordinator's targets switch to the chosen page.
        resetAll();
        View itemView = getAdapterItemView(to);
        // A page without a view yet falls back to the pager's first child as the root for the id
        // lookups.
        if(itemView == null){
            itemView = ColorUtils2.getChildAt(targetViewPager, 0);
        }
        View nestScroll = findNestScrollView(itemView);
        View scrollView = findScrollView(itemView, nestScroll);
        View topAnchor = findTopAnchorView(itemView);
        View bottomAnchor = findBottomAnchorView(itemView);
        // The last flag lets the coordinator refresh blur only when shouldRefreshBlur holds;
        // refreshBlurManager then applies the new targets.
        coordinator.updateBlurTargets(nestScroll, scrollView, topAnchor, bottomAnchor, true, shouldRefreshBlur());
        coordinator.refreshBlurManager();
    }

    /**
     * A blur layout gets its alpha through VCommonLayoutUtils together with the coordinator; any
     * other top bar only has its view alpha set.
     */
    public final void applyTopBlur(float alpha) {
        View topBarView = coordinator.getTargetTopBarView();
        if(topBarView instanceof VBlurLinearLayout){
            VCommonLayoutUtils.updateBlurAlpha(coordinator, (VBlurLinearLayout) topBarView, alpha);
        }else{
            ColorUtils2.setViewAlpha(topBarView, alpha);
        }
    }

    public final void applyBottomBlur(float alpha) {
        View bottomBarView = coordinator.getTargetBottomBarView();
        // Each bar type takes alpha its own way. Blur layouts set both blur and material alpha,
        // and navigation views also fade their divider line. TelriRelView uses its own blur alpha,
        // and anything else only has its view alpha set.
        if(bottomBarView instanceof VBlurLinearLayout){
            ((VBlurLinearLayout) bottomBarView).setBlurAlphaAndMaterialAlpha(alpha);
        }else if(bottomBarView instanceof VBottomNavigationView){
            ColorUtils2.setViewAlpha(bottomBarView, alpha);
            ((VBottomNavigationView) bottomBarView).setDividerLineAlpha(alpha);
        }else if(bottomBarView instanceof TelriRelView){
            ((TelriRelView) bottomBarView).setTelriRelViewBlureAlpha(alpha);
        }else{
            ColorUtils2.setViewAlpha(bottomBarView, alpha);
        }
    }

    /**
     * A null pager, or the pager already attached, is ignored. Passing the same pager again with a
     * new mode therefore leaves searchResultMode unchanged.
     */
    public void setViewPager(ViewGroup viewpager, boolean isSearchResultMode) {
        if (viewpager == null) {
            return;
        }
        if (this.targetViewPager != viewpager) {
            // The old pager stops reporting before its positions and state are cleared, so no late
            // callback mixes into the new pager's state.
            detachViewPager();
            this.targetViewPager = viewpager;
            this.searchResultMode = isSearchResultMode;
            attachListener();
            // Restoring the current item records the new pager's page and triggers the initial
            // blur binding.
            restoreCurrentItem();
        }
    }

    /**
     * Unregisters from the attached pager and zeroes all paging state. targetViewPager itself is
     * kept, so getAdapter and getCurrentItem still read it until setViewPager replaces it.
     */
    public final void detachViewPager() {
        if (targetViewPager instanceof ViewPager) {
            ((ViewPager) targetViewPager).removeOnPageChangeListener(this);
        } else if (targetViewPager instanceof ViewPager2) {
            ((ViewPager2) targetViewPager).unregisterOnPageChangeCallback(this);
        }
        viewPagerState = Integer.MIN_VALUE;
        selectedPosition = 0;
        previousPosition = 0;
        positionOffset = 0.0f;
        topPadding = 0;
    }

    /**
     * Rebinds each page by its index in adapterItems. onPageScrolled calls this on every scroll
     * callback before applying alpha.
     */
    public void resetAll() {
        for (int i = 0; i < ListUtils.size(adapterItems); i++) {
            bindBlurTargets(getAdapterItemView(i));
        }
    }


    /**
     * Null pages are skipped. The page's nested container and scroll view are bound immediately,
     * and each call also registers its own one-shot layout listener.
     */
    public void bindBlurTargets(View pageView) {
        if (pageView == null) {
            return;
        }
        View nestScroll = findNestScrollView(pageView);
        View scrollView = findScrollView(pageView, nestScroll);
        coordinator.bindBlurTargets(nestScroll, scrollView);
        // bind again once the next layout pass has finished
        coordinator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before rebinding, so it runs on a single layout pass
                // only.
                coordinator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                coordinator.bindBlurTargets(nestScroll, scrollView);
            }
        });
    }

    public final Object getAdapterItem(int position) {
        return ListUtils.get(adapterItems, position);
    }

    /**
     * Returns the blur of position and of the page it moves toward. Example: currentItem 2 with
     * position 1 gives [blur(1), blur(2)]; position 2 with nextPagerPos 3 gives [blur(2),
     * blur(3)].
     */
    public final float[] getBlurRange(int position, int currentItem, int nextPagerPos, boolean topView) {
        int animationPos = position < currentItem ? currentItem : nextPagerPos;
        if(topView){
            return new float[]{getTopBlur(position), getTopBlur(animationPos)};
        }else{
            return new float[]{getBottomBlur(position), getBottomBlur(animationPos)};
        }
    }

    /**
     * 获取底部view的模糊值
     */
    public final float getBottomBlur(int pos) {
        // Reads the Float tag a page's scroll view holds for the bottom bar, with 0 when the tag
        // is absent.
        View pageView = getAdapterItemView(pos);
        View toScrollView = findScrollView(pageView , null);
        return (Float) ColorUtils2.getTagOrDefault(toScrollView, R.id.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview , 0.0f);
    }

    /**
     * The result differs from position only while the offset lies strictly between 0 and 1. Left
     * of currentItem it is currentItem; otherwise it is position + 1, capped at the last index.
     * Example: 3 items, position 2, offset 0.4 gives 2; offset 0 always gives position.
     */
    public final int getNextPosition(int position, float positionOffset, int positionOffsetPixels) {
        int nextPagerPos = position;
        int itemCount = getItemCount();
        int currentItem = getCurrentItem();
        if (positionOffset != 0.0 && positionOffset != 1.0) {
            if (position < currentItem) {
                nextPagerPos = currentItem;
            } else {
                nextPagerPos = position == itemCount - 1 ? itemCount - 1 : position + 1;
            }
        }
        return nextPagerPos;
    }

    /**
     * The bottom bar always gets 1. The top bar's alpha moves between the two page blurs from
     * getBlurRange over strokeWidth pixels, then is clamped into [min, max]. A range of 0 always
     * yields that shared value.
     */
    public final float computeAlpha(int position, int positionOffsetPixels, int currentItem, int nextPagerPos, boolean topView) {
        if(!topView){
            return 1;
        }
        float[] blurRange = getBlurRange(position, currentItem, nextPagerPos, topView);
        boolean slideLeft = position < currentItem;
        float mMaxAlpha = Math.max(blurRange[0], blurRange[1]);
        float mMinAlpha = Math.min(blurRange[0], blurRange[1]);
        float mAlphaRange = mMaxAlpha - mMinAlpha;
        // Scaled by 100 here and divided by 100 at use, so the effective step is range /
        // strokeWidth per pixel.
        float mAlphaProgressPerPixel = mAlphaRange * 100 / strokeWidth;
        float mCurrentAlpha;
        // Movement measured from the topPadding side. When offset pixels exceed topPadding it
        // turns negative, and the clamp below then yields the minimum.
        int animationOffset = topPadding - positionOffsetPixels;
        // Moving toward a lower index: a rising blur ramps up with positionOffsetPixels, and a
        // falling one follows animationOffset.
        if (slideLeft) {
            if (blurRange[0] < blurRange[1]) {
                if (positionOffsetPixels <= strokeWidth) {
                    mCurrentAlpha = blurRange[0] + mAlphaRange / strokeWidth * positionOffsetPixels;
                } else {
                    mCurrentAlpha = mMaxAlpha;
                }
            } else {
                mCurrentAlpha = mAlphaProgressPerPixel / 100 * Math.min(strokeWidth, animationOffset) + mMinAlpha;
            }
        } else {
            // Moving toward a higher index, mirrored. Example: strokeWidth 3, blurs [0, 1],
            // positionOffsetPixels 1 gives 1/3 * min(3, 1) + 0 ≈ 0.33, and at 10 pixels min(3, 10)
            // gives 1.
            if (blurRange[0] > blurRange[1]) {
                if (animationOffset <= strokeWidth) {
                    mCurrentAlpha = blurRange[1] + mAlphaRange / strokeWidth * animationOffset;
                } else {
                    mCurrentAlpha = mMaxAlpha;
                }
            } else {
                mCurrentAlpha = mAlphaProgressPerPixel / 100 * Math.min(strokeWidth, positionOffsetPixels) + mMinAlpha;
            }
        }
        // Keeps every branch inside the two page blurs, whatever the pixel input.
        mCurrentAlpha = Math.max(Math.min(mCurrentAlpha, mMaxAlpha), mMinAlpha);
        if(CollapseUtils.DEBUG){
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("nextPagerPos  = " + nextPagerPos + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            sb.append("\npositionBlur  = " + getTopBlur(position) + ";");
            sb.append("currentItemBlur  = " + getTopBlur(currentItem) + ";");
            sb.append("nextPagerPosBlur  = " + getTopBlur(nextPagerPos) + ";");
            sb.append("\nmMaxAlpha  = " + mMaxAlpha + ";");
            sb.append("mMinAlpha  = " + mMinAlpha + ";");
            sb.append("mCurrentAlpha  = " + mCurrentAlpha + ";");
            LogUtils.verbose("VViewpagerSwitchBlurMananger", "getTargetScollViewBlurAlpha: sb = " + sb);
        }
        return mCurrentAlpha;
    }

    /**
     * Scroll view of a page, found without consulting the nested container.
     */
    public final View getScrollViewAt(int pos) {
        return findScrollView(getAdapterItemView(pos) , null);
    }

    /**
     * Reads the Float tag a page's scroll view holds for the top bar, with 0 when the tag is
     * absent.
     */
    public final float getTopBlur(int pos) {
        View pageView = getAdapterItemView(pos);
        View scrollView = findScrollView(pageView , null);
        return (Float) ColorUtils2.getTagOrDefault(scrollView, R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview , 0.0f);
    }

    /**
     * True only when blur is enabled, the coordinator's top refresh flag is set and the manager is
     * not in search-result mode.
     */
    public final boolean shouldRefreshBlur() {
        return coordinator.isBlurEnabled() && coordinator.isRefreshTopViewBlurAlpha()
                && !isSearchResultMode();
    }

    /**
     * Records every state, even with no pages. With pages, it rebinds for the pager's current item
     * and updates snapping.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        viewPagerState = state;
        StringBuffer sb = new StringBuffer();
        // Measured before the empty check, so computeAlpha sees a value from the latest state
        // change.
        topPadding = getPaddingTop();
        if (ListUtils.isEmpty(adapterItems)) {
            return;
        }
        int currentItem = getCurrentItem();
        // Uses the pager's current item rather than a callback position, so when the state turns
        // idle the page that settled is rebound.
        refreshBlurForState(currentItem ,false);
        if(CollapseUtils.DEBUG){
            int viewcachetesttag = ResourceUtils.getIdentifier(context, "view_cache_test_tag" , "id");
            sb.append("mTargetViewPager  = " + EffectParams.toLogString(targetViewPager) + ";");
            sb.append("mViewpagerState  = " + viewPagerState + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            sb.append("getCurrentItem  = " + currentItem + ";");
            View fromTargetScrollView = coordinator.getCurDaldaTraScrollView();
            sb.append("\nfromViewCacheTestTag  = 【" + ColorUtils2.getTag(fromTargetScrollView, viewcachetesttag) + "】;");
            sb.append("fromTargetScrollView  = 【" + EffectParams.toLogString(fromTargetScrollView) + "】;");
            sb.append("fromTargetCalculator  = 【" + EffectParams.toLogString(ColorUtils2.getTagObject(fromTargetScrollView, R.id.tagkey_scrollview_calculator)) + "】;");
            sb.append("fromTargetScrollViewTagBlur  = 【" + ColorUtils2.getTagOrDefault(fromTargetScrollView, R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, 0.0f) + "】;");
            LogUtils.info("VViewpagerSwitchBlurMananger", "onPageScrollStateChanged: sb = " + sb);
        }
        // With blur enabled, snapping stays on in every state; without it, snapping is disabled
        // only while dragging.
        if(coordinator.isBlurEnabled()){
            coordinator.setSnapExpandedCollapsedEnable(true);
            return;
        }
        boolean enableSnap = state != ViewPager2.SCROLL_STATE_DRAGGING;
        coordinator.setSnapExpandedCollapsedEnable(enableSnap);
    }


    /**
     * Page count from the attached adapter; 0 when there is no adapter or the pager type is
     * unsupported.
     */
    public final int getItemCount(){
        int itemCount = 0;
        if(targetViewPager instanceof ViewPager){
            if(((ViewPager)targetViewPager).getAdapter() == null){
                return 0;
            }
            itemCount = ((ViewPager) targetViewPager).getAdapter().getCount();
        } else if (targetViewPager instanceof ViewPager2) {
            RecyclerView.Adapter adapter = ((ViewPager2) targetViewPager).getAdapter();
            if(adapter == null){
                return 0;
            }
            itemCount = adapter.getItemCount();
        }
        return itemCount;
    }

    /**
     * The value is the first element of ColorUtils2.getViewSize for the pager.
     */
    public final int getPaddingTop(){
        return ColorUtils2.getViewSize(targetViewPager)[0];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before the empty check so the latest offset is kept even without pages.
        this.positionOffset = positionOffset;
        if (ListUtils.isEmpty(adapterItems)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        int currentItem = getCurrentItem();
        if(LogUtils.DEBUG){
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("position  = " + position + ";");
        }
        float topViewCurrentAlpha, bottomViewCurrentAlpha;
        int viewPagerScrollingBlurAlphaMode = coordinator.getViewPagerScrollingBlurAlphaMode();
        // Mode 1 shows both bars fully while paging; any other mode derives alpha from the pages'
        // blur tags.
        if(viewPagerScrollingBlurAlphaMode != 1){
            // A jump over more than one page takes the highest top and bottom blur found on any
            // page in the span. Example: position 0, currentItem 3, previousPosition 5 scans pages
            // 0 to 5.
            if(Math.abs(position - currentItem) > 1){
                int min = Math.min(position, currentItem);
                int max = Math.max(position, currentItem);
                topViewCurrentAlpha = 0;
                bottomViewCurrentAlpha = 0;
                max = Math.max(max, previousPosition);
                for (int i = min; i <= max; i++) {
                    float topAlpha = getTopBlur(i);
                    float bottomAlpha = getBottomBlur(i);
                    topViewCurrentAlpha = Math.max(topViewCurrentAlpha, topAlpha);
                    bottomViewCurrentAlpha = Math.max(bottomViewCurrentAlpha, bottomAlpha);
                }
                // While the pages are still moving, the bottom bar stays fully visible.
                if(positionOffset != 0.0f){
                    bottomViewCurrentAlpha = 1f;
                }
                if(CollapseUtils.DEBUG){
                    sb.append("topViewCurrentAlpha  = " + topViewCurrentAlpha + ";");
                    sb.append("bottomViewCurrentAlpha  = " + bottomViewCurrentAlpha + ";");
                    LogUtils.verbose("VViewpagerSwitchBlurMananger", "onPageScrolled-0: sb = " + sb);
                }
            }else{
                // Adjacent pages blend between the two pages' blurs through computeAlpha.
                int nextPagerPos = getNextPosition(position, positionOffset, positionOffsetPixels);
                if(CollapseUtils.DEBUG){
                    final int viewcachetesttag = ResourceUtils.getIdentifier(context, "view_cache_test_tag" , "id");
                    sb.append("position  = " + position + ";");
                    sb.append("currentItem  = " + currentItem + ";");
                    sb.append("nextPagerPos  = " + nextPagerPos + ";");
                    sb.append("positionOffset  = " + positionOffset + ";");
                    sb.append("positionOffsetPixels  = " + positionOffsetPixels + ";");
                    View fromTargetScrollView = coordinator.getCurDaldaTraScrollView();
                    sb.append("\nfromViewCacheTestTag  = 【" + fromTargetScrollView + "】;");
                    sb.append("fromViewCacheTestTag  = 【" + ColorUtils2.getTag(fromTargetScrollView, viewcachetesttag) + "】;");
                    sb.append("fromTargetScrollView  = 【" + EffectParams.toLogString(fromTargetScrollView) + "】;");
                    sb.append("fromTargetCalculator  = 【" + EffectParams.toLogString(ColorUtils2.getTagObject(fromTargetScrollView, R.id.tagkey_scrollview_calculator)) + "】;");
                    sb.append("fromTargetScrollViewTagBlur  = 【" + ColorUtils2.getTagOrDefault(fromTargetScrollView , R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview , 0.0f) + "】;");
                    View pageView2 = getAdapterItemView(nextPagerPos);
                    View toTargetScrollView = findScrollView(pageView2, null);
                    sb.append("\npageViewLog  = 【" + pageView2 + "】;");
                    sb.append("toTargetScrollViewLog  = 【" + toTargetScrollView + "】;");
                    sb.append("toViewCacheTestTag  = 【" + ColorUtils2.getTag(toTargetScrollView, viewcachetesttag) + "】;");
                    sb.append("toTargetScrollView  = 【" + EffectParams.toLogString(toTargetScrollView) + "】;");
                    sb.append("toTargetCalculator  = 【" + EffectParams.toLogString(ColorUtils2.getTagObject(toTargetScrollView, R.id.tagkey_scrollview_calculator)) + "】;");
                    sb.append("toTargetScrollViewTagBlur  = 【" + ColorUtils2.getTagOrDefault(toTargetScrollView , R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview , 0.0f) + "】;");
                }
                topViewCurrentAlpha = computeAlpha(position, positionOffsetPixels, currentItem, nextPagerPos , true);
                bottomViewCurrentAlpha = computeAlpha(position, positionOffsetPixels, currentItem, nextPagerPos , false);
            }
        }else{
            topViewCurrentAlpha = 1f;
            bottomViewCurrentAlpha = 1f;
        }
        if(CollapseUtils.DEBUG){
            sb.append("topViewCurrentAlpha  = " + topViewCurrentAlpha + ";");
            sb.append("bottomViewCurrentAlpha  = " + bottomViewCurrentAlpha + ";");
            LogUtils.debug("VViewpagerSwitchBlurMananger", "onPageScrolled-1: sb = " + sb);
        }
        // Pages are rebound before the alphas are applied to the bars.
        resetAll();
        applyTopBlur(topViewCurrentAlpha);
        applyBottomBlur(bottomViewCurrentAlpha);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are shifted before the empty check, so they track selections even while no
        // pages are known.
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (ListUtils.isEmpty(adapterItems)) {
            return;
        }
        if(CollapseUtils.DEBUG){
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            LogUtils.trace("VViewpagerSwitchBlurMananger", "onPageSelected: sb = " + sb);
        }
        // If the pager is still settling, this only clears the refresh flags; the rebind comes
        // from onPageScrollStateChanged when the state turns idle.
        refreshBlurForState(position ,true);
    }

    /**
     * Registers on whichever pager type is attached. There is no check for an existing
     * registration, which setViewPager handles by detaching first.
     */
    public final void attachListener() {
        if (targetViewPager instanceof ViewPager) {
            ((ViewPager) targetViewPager).addOnPageChangeListener(this);
        } else if (targetViewPager instanceof ViewPager2) {
            ((ViewPager2) targetViewPager).registerOnPageChangeCallback(this);
        }
    }

    /**
     * Nothing happens without a pager or with a negative current item.
     */
    public final void restoreCurrentItem() {
        if (targetViewPager == null) {
            return;
        }
        int currentItem = getCurrentItem();
        if (currentItem < 0) {
            return;
        }
        // Re-sets the pager's current page; for ViewPager2 this is done without smooth scrolling.
        if (targetViewPager instanceof ViewPager) {
            ((ViewPager) targetViewPager).setCurrentItem(currentItem);
        } else if (targetViewPager instanceof ViewPager2) {
            ((ViewPager2) targetViewPager).setCurrentItem(currentItem, false);
        }
        // Both positions start at the current page, so a later multi-page scan begins from here.
        selectedPosition = currentItem;
        previousPosition = currentItem;
        if (!ListUtils.isEmpty(adapterItems)) {
            refreshBlurForState(currentItem, true);
        }
    }

    /**
     * Appends through ListUtils.add.
     */
    public void addAdapterItem(Object adapterItem) {
        ListUtils.add(adapterItems, adapterItem);
    }

    public boolean isSearchResultMode() {
        return searchResultMode;
    }

    /**
     * The list object is kept and its contents are replaced. Items from the old list that the new
     * list lacks are appended after the new ones. Example: old [A, B, C] with new [B, D] gives [B,
     * D, A, C]; a null argument counts as an empty list.
     */
    public void setAdapterItems(List adapterItems) {
        if (adapterItems == null) {
            adapterItems = new ArrayList<>();
        }
        List toCallOnPageReset = new ArrayList<>();
        for (int i = 0; i < ListUtils.size(this.adapterItems); i++) {
            if (!adapterItems.contains(this.adapterItems.get(i))) {
                toCallOnPageReset.add(this.adapterItems.get(i));
            }
        }
        this.adapterItems.clear();
        this.adapterItems.addAll(adapterItems);

        // These keep their relative order at the end of the list.
        for (Object adapterItem : toCallOnPageReset) {
            addAdapterItem(adapterItem);
        }
    }
}
