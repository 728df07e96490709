/*
 * Serves a fixed list of fragments to a ViewPager by adding each page's fragment to the hosting
 * activity's support FragmentManager when the page is created and removing it when the page is
 * destroyed, tagged with its position. Because every item reports POSITION_NONE, a
 * notifyDataSetChanged call makes the pager destroy and recreate all pages. The refresh methods
 * reach into the list by fixed index, so it must hold photo, media and other fragments at
 * positions 0, 1 and 2.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.vivo.remotecontrol.ui.filetransfer.upload.file.OtherFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.media.MediaFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.PhotoFragment;

import java.util.List;

public class MainFragmentStateAdapter extends PagerAdapter {
    /**
     * Raw list owned by the caller; entries are cast to Fragment, and the refresh methods cast
     * positions 0 to 2 to specific fragment classes.
     */
    public List fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the fragment itself, so a pager child matches when it is that
        // fragment's root view.
        return view == ((Fragment) object).getView();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) fragments.get(position);
        // The container's context must be a FragmentActivity or this cast throws
        // ClassCastException.
        FragmentTransaction ft = ((FragmentActivity) container.getContext())
                .getSupportFragmentManager()
                .beginTransaction();
        ft.add(container.getId(), fragment, String.valueOf(position));
        ft.commit();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) fragments.get(position);
        FragmentTransaction ft = ((FragmentActivity) container.getContext())
                .getSupportFragmentManager()
                .beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public MainFragmentStateAdapter(List fragments) {
        this.fragments = fragments;
    }

    /**
     * Needs at least three entries: List.get throws for a missing index, while a null entry only
     * skips that fragment's refresh.
     */
    public void refreshFragments() {
        Fragment frag = null;
        if (fragments.get(0) != null) {
            frag = (PhotoFragment) fragments.get(0);
            PhotoFragment photoFragment = (PhotoFragment) frag;
            photoFragment.refreshAdapterViews();
        }
        if (fragments.get(1) != null) {
            frag = (MediaFragment) fragments.get(1);
            MediaFragment mediaFragment = (MediaFragment) frag;
            mediaFragment.refreshTabState();
        }
        if (fragments.get(2) != null) {
            frag = (OtherFragment) fragments.get(2);
            OtherFragment otherFragment = (OtherFragment) frag;
            otherFragment.refreshTabsAndAdapters();
        }
    }

    public void refreshPhotoFragment() {
        Fragment frag = null;
        if (fragments.get(0) != null) {
            frag = (PhotoFragment) fragments.get(0);
            PhotoFragment photoFragment = (PhotoFragment) frag;
            photoFragment.refreshSelectionForCurrentTab();
        }
    }

}
