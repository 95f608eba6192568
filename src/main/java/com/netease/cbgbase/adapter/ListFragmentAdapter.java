/*
 * Feeds a pager from a list of fragments: getItem returns the fragment added at that position, and
 * getCount the number added. addFragment and clear change the list without notifying the pager,
 * which sees the change only after notifyDataSetChanged.
 */
package com.netease.cbgbase.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one page per fragment added, in the order added.
 */
public class ListFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public ListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    public void clear() {
        mFragments.clear();
    }

    public List<Fragment> getFragments() {
        // Returns the adapter's own list, so changing it changes the pages.
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
