/*
 * Feeds a ViewPager2-style adapter from the public fragments list and exposes it to blur code as a
 * ListProvider and BlurFragmentHost. Pages are created straight from that list, and getItemView
 * finds a live page by looking its item id up in the superclass's fragment array, falling back to
 * null if that lookup fails.
 */
package com.torviria.widget.commonlayout.blur.viewpager.adapter;

import android.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import listing.ListProvider;
import app.scroll2.BlurFragmentHost;

import com.torviria.core.utils.ListUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.commonlayout.blur.viewpager.adapter.viewpager2internal.FragmentStateAdapter;
import com.torviria.widget.commonlayout.blur.viewpager.adapter.viewpager2internal.FragmentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2FragmentStateAdapter<T extends Fragment> extends FragmentStateAdapter implements ListProvider, BlurFragmentHost {

    public List fragments;

    public VCommonLayoutCoordinator coordinator;

    public ViewPager2FragmentStateAdapter() {
    }

    @Override
    public VCommonLayoutCoordinator getCoordinator() {
        return coordinator;
    }

    @Override
    public List items() { // 返回新列表比返回原生列表安全
        return new ArrayList<>(fragments);
    }

    @Override
    public int getItemCount() {
        // Unlike the ViewPager1 adapters, this calls size() directly, so fragments must be
        // non-null before the adapter is used.
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) ListUtils.get(fragments, position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return super.containsItem(itemId);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getItemView(int position) {
        // The page is found by item id, not position, so the result is null until the superclass
        // has stored a fragment under that id.
        Fragment fragment = (Fragment) getFragment(getFragmentArray(), getItemId(position));
        return fragment == null ? null : fragment.getView();
    }

    @Override
    public void attachView(@NonNull View view, @NonNull FrameLayout container) {
        // The view is not added to container here; it is handed to onItemViewCreated with true
        // instead.
        onItemViewCreated(view, true);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Left empty, so recycling a view triggers no work in this adapter.
     */
    @Override
    public void onViewRecycled(@NonNull View view) {

    }


    public static Object getFragment(LongSparseArray object, long item) {
        return getFragmentOrDefault(object, item, null);
    }

    public static Object getFragmentOrDefault(LongSparseArray object, long item, Object defaultValue) {
        try {
            // Any throwable, such as one from a null array, yields defaultValue, so getFragment
            // gives null on failure.
            return object.get(item, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }

    }
}
