/*
 * Pages a fixed list of fragments in a ViewPager. It adds each page to the pager container in its
 * own transaction, tagged with its position, and removes it in destroyItem. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager destroy and
 * recreate every page.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TransferRecordAdapter extends PagerAdapter {

    public List fragments;

    public TransferRecordAdapter(List fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to a view only if it is the fragment's root view.
        return view == ((Fragment) object).getView();
    }

    public Fragment getItem(int pos) {
        return (Fragment) this.fragments.get(pos);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) fragments.get(position);
        // The container's context must be a FragmentActivity, or this cast throws.
        FragmentManager fm = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(container.getId(), fragment, String.valueOf(position));
        // commit is asynchronous, so the fragment's view is attached later and not when this
        // method returns.
        ft.commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is looked up by position in the list rather than taken from the object
        // argument.
        Fragment fragment = (Fragment) fragments.get(position);
        FragmentManager fm = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }
}
