/*
 * Serves a ViewPager's pages from the public fragments list through FragmentStatePagerAdapter,
 * exposes them to blur code as a ListProvider and BlurFragmentHost, and returns the shared
 * coordinator. Page count and getItem read fragments, while getChildView reads the superclass's
 * own mFragments list. When mFragmentManager is set, each instantiateItem registers a one-shot
 * callback that passes the new page's view to bindScrollTargets once that view exists.
 */
package com.torviria.widget.commonlayout.blur.viewpager.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import listing.ListProvider;
import app.scroll2.BlurFragmentHost;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import java.util.ArrayList;
import java.util.List;

public class ViewPager1FragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter implements ListProvider, BlurFragmentHost {

    /**
     * Page source set from outside; items() copies it with the ArrayList constructor, so it must
     * be non-null before getItem runs.
     */
    public List fragments;

    public VCommonLayoutCoordinator coordinator;
    /**
     * Cache of the superclass's list; once found it is reused without looking it up again.
     */
    public ArrayList fragmentList;

    public FragmentManager mFragmentManager;

    // Reads the superclass's internal fragment list via reflection and caches it
    private ArrayList getFragmentList() {
        if (fragmentList != null) {
            return fragmentList;
        }
        Object fragmentsObj = CanvasUtils.getFieldValue(this, "mFragments");
        // If the field is absent or not an ArrayList, the cache stays null and the lookup is
        // repeated on the next call.
        if (fragmentsObj instanceof ArrayList) {
            fragmentList = (ArrayList) fragmentsObj;
        }
        return fragmentList;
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
    public View getChildView(int position) {
        // Indexes the superclass's list rather than fragments, so a page the superclass has not
        // instantiated, or has cleared, gives no view.
        Fragment fragment = (Fragment) ListUtils.get(getFragmentList(), position);
        return fragment == null ? null : fragment.getView();
    }

    protected ViewPager1FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        // The superclass adds and removes the pages through this manager; mFragmentManager, set
        // elsewhere, is used only for the callback below.
        super(fragmentManager);
    }


    @Override
    public int getCount() {
        return ListUtils.size(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) ListUtils.get(items(), position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The PagerAdapter default keeps every page in place on notifyDataSetChanged, so replacing
        // fragments does not rebuild pages already created.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment created = (Fragment) super.instantiateItem(container, position);
        // Without mFragmentManager no callback is registered, and the page's view never reaches
        // bindScrollTargets.
        if (mFragmentManager != null) {
            mFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override// androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    // The callback sees every fragment this manager reports, so it matches the
                    // page by identity and ignores the rest.
                    if (created != f) {
                        return;
                    }
                    // Unregistering first limits each registration to a single bind.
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
