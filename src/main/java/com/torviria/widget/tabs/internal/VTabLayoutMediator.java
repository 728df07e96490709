/*
 * Keeps a tab row and a ViewPager2 in step in both directions. attach() reads the pager's adapter
 * and registers three listeners: a page callback that moves the indicator and selects tabs, a tab
 * listener that scrolls the pager, and an adapter observer that rebuilds every tab on any data
 * change. It then builds the tabs once. All three listeners are held in fields so detach() can
 * unregister them and clear the adapter, after which attach() may run again. Tab and page
 * selection trigger each other, so each side checks the current state before acting.
 */
package com.torviria.widget.tabs.internal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Links a VTabLayoutInternal to a ViewPager2: attach() makes one tab per page and keeps tab and
 * page selection in step; detach() undoes it.
 */
public final class VTabLayoutMediator {

    /** Sets up the tab made for the page at position, e.g. its text. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(VTabLayoutInternal.Tab tab, int position);
    }

    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;
    /**
     * The pager's adapter, captured by attach(). It is null before attach and after detach, and
     * then populateTabs builds nothing.
     */
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;
    private ViewPager2.OnPageChangeCallback pageCallback;
    private VTabLayoutInternal.TabSelectionListener tabListener;
    private RecyclerView.AdapterDataObserver dataObserver;

    public VTabLayoutMediator(VTabLayoutInternal tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /**
     * Both checks run before any field changes, so a failed attach leaves the mediator detached
     * and ready to retry once the pager has an adapter.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            // Starts at zero, which is SCROLL_STATE_IDLE, so offsets reported before any drag are
            // ignored.
            private int scrollState;

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator only while a drag or settle is in progress; offsets reported
                // while idle are skipped.
                if (scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                    tabLayout.setIndicatorPosition(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Skipping an already selected tab ends the round trip with the tab listener: a
                // tab click calls setCurrentItem, this then fires, and the position already
                // matches. The count check skips pages whose tab is not built yet.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabListener = new VTabLayoutInternal.TabSelectionListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                // Scrolls smoothly to the page with the tab's index; tab and page indexes match
                // because populateTabs adds tab i at index i.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
        tabLayout.addTabSelectionListener(tabListener);
        // Every kind of change, even a single moved or changed item, clears and rebuilds all tabs.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                populateTabs();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                populateTabs();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
        populateTabs();
        // No scroll callback fires until the pager moves, so the indicator is placed here on the
        // current page with zero offset.
        tabLayout.setIndicatorPosition(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Each unregister is guarded, so calling detach before attach, or twice, only clears the
     * fields.
     */
    public void detach() {
        if (adapter != null && dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (tabListener != null) {
            tabLayout.removeTabSelectionListener(tabListener);
        }
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        dataObserver = null;
        tabListener = null;
        pageCallback = null;
        adapter = null;
        attached = false;
    }

    private void populateTabs() {
        tabLayout.removeAllTabs();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // Clamps the selection to the last page: with current item 5 and 3 pages, tab 2 is
        // selected. With 0 pages this gives -1, but the loop never runs, so no tab is added.
        int current = Math.min(viewPager.getCurrentItem(), count - 1);
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.newTab();
            // The strategy sees each tab before it is added, so text set there is already in place
            // when the tab appears.
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab, i, i == current);
        }
    }
}
