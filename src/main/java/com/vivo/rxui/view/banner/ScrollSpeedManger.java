/*
 * Swaps a ViewPager2's inner RecyclerView layout manager for a LinearLayoutManager subclass whose
 * smooth scrolls last a time taken from the owning Banners. installLayoutManager is the entry
 * point. It reads the current manager's orientation, builds the replacement and sets it on the
 * RecyclerView. It then uses reflection to write the same instance into the private mLayoutManager
 * fields of ViewPager2 and of its page-transformer and scroll-event adapters. After that, each
 * smoothScrollToPosition call builds a LinearSmoothScroller whose deceleration time comes from
 * Banners.getScrollTime.
 */
package com.vivo.rxui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

public class ScrollSpeedManger extends LinearLayoutManager {
    /**
     * Owner whose getScrollTime is read on every smooth scroll; it is set once, in the
     * constructor.
     */
    public Banners banners;

    public ScrollSpeedManger(Banners banners, LinearLayoutManager linearLayoutManager) {
        // Only the orientation of the existing manager is copied; reverse layout is always false.
        super(banners.getContext(), linearLayoutManager.getOrientation(), false);
        this.banners = banners;
    }

    // Replaces the layout manager of the ViewPager2's inner RecyclerView and every internal reference to it
    public static void installLayoutManager(Banners banners) {
        try {
            ViewGroup viewPager2 = banners.getViewPager2();
            // Assumes the first child of the ViewPager2 is its RecyclerView; a failed cast lands
            // in the catch below.
            RecyclerView rv = (RecyclerView) viewPager2.getChildAt(0);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
            ScrollSpeedManger gridLayoutManagerCopy = new ScrollSpeedManger(banners, llm);
            rv.setLayoutManager(gridLayoutManagerCopy);
            // ViewPager2 keeps its own reference to the layout manager, so setting the
            // RecyclerView alone would leave ViewPager2 reading a manager that is no longer
            // attached.
            Field mLayoutManager = ViewPager2.class.getDeclaredField("mLayoutManager");
            mLayoutManager.setAccessible(true);
            mLayoutManager.set(viewPager2, gridLayoutManagerCopy);
            Field mPageTransformerAdapter = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            mPageTransformerAdapter.setAccessible(true);
            Object mPageTransformerAdapterObj = mPageTransformerAdapter.get(viewPager2);
            // The adapter field may be unset; when it is null this step is skipped and the next
            // adapter is still handled.
            if (mPageTransformerAdapterObj != null) {
                Class<?> patClass = mPageTransformerAdapterObj.getClass();
                Field layoutManager = patClass.getDeclaredField("mLayoutManager");
                layoutManager.setAccessible(true);
                layoutManager.set(mPageTransformerAdapterObj, gridLayoutManagerCopy);
            }
            Field mScrollEventAdapter = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            mScrollEventAdapter.setAccessible(true);
            Object mScrollEventAdapterObj = mScrollEventAdapter.get(viewPager2);
            if (mScrollEventAdapterObj != null) {
                Class<?> scrollEventAdapterClass = mScrollEventAdapterObj.getClass();
                Field mLayoutManager1 = scrollEventAdapterClass.getDeclaredField("mLayoutManager");
                mLayoutManager1.setAccessible(true);
                mLayoutManager1.set(mScrollEventAdapterObj, gridLayoutManagerCopy);
            }
        } catch (Exception e) {
           // Failures are only printed, so steps already done stay in place, for example the
           // RecyclerView may use the new manager while later fields still hold the old one.
           e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // Every smooth scroll takes the banner's configured scroll time
            @Override
            public int calculateTimeForDeceleration(int dx) {
                // dx is ignored, so a one-page jump and a multi-page jump take the same time.
                return getBanners(ScrollSpeedManger.this).getScrollTime();
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        // Started through this manager so the RecyclerView tracks it as its current smooth scroll.
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Static accessor used by the anonymous scroller to reach the outer manager's banners.
     */
    public static Banners getBanners(ScrollSpeedManger scrollSpeedManger) {
        return scrollSpeedManger.banners;
    }
}
