package com.torviria.widget.commonlayout.blur.viewpager.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import listing.ListProvider;
import app.scroll2.BlurFragmentHost;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a ViewPager that pages the fragments held in the fragments field and gives blur
 * hosts each page's view by position.
 */
public class ViewPager1FragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter implements ListProvider, BlurFragmentHost {

    public List fragments;

    public VCommonLayoutCoordinator coordinator;

    public FragmentManager mFragmentManager;

    @Override
    public VCommonLayoutCoordinator getCoordinator() {
        return coordinator;
    }

    @Override
    public List items() { // 返回新列表比返回原生列表安全
        // Callers get a copy, so changing the result cannot change the pages this adapter serves.
        return new ArrayList<>(fragments);
    }

    @Override
    public View getChildView(int position) {
        // Reads the pages from the fragments field by index; a missing slot gives a null view.
        Fragment fragment = (Fragment) ListUtils.get(fragments, position);
        return fragment == null ? null : fragment.getView();
    }

    protected ViewPager1FragmentPagerAdapter(FragmentManager fragmentManager) {
        // The superclass adds and attaches the pages through this manager; mFragmentManager is set
        // separately and is only used here for the view-created callback.
        super(fragmentManager);
    }

    // Returns a copy of the pages held in the fragments field
    public final ArrayList getFragmentList() {
        // Copied on each call, since FragmentPagerAdapter keeps no fragment list of its own.
        return fragments == null ? null : new ArrayList<>(fragments);
    }

    @Override
    public int getCount() {
        return ListUtils.size(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call copies the whole list before indexing into it.
        return (Fragment) ListUtils.get(items(), position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment created = (Fragment) super.instantiateItem(container, position);
        // With no manager set, onItemViewCreated is never called for new pages.
        if (mFragmentManager != null) {
            mFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    // The callback is registered once per instantiateItem call and sees every
                    // fragment of this manager, so it ignores all but the one just created.
                    if (created != f) {
                        return;
                    }
                    // Unregistered on the first match so one instantiation reports one view, even
                    // if the fragment's view is later recreated.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    LogUtils.log("ViewPager1FragmentStatePagerAdapter", "onFragmentViewCreated: fragment = " + f + ";view = " + v + ";keyTags = " + ColorUtils2.getKeyTags(v));
                    bindScrollTargets(v, true);
                }
            }, false);
        }
        return created;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
