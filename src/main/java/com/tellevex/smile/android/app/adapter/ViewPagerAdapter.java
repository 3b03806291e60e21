/*
 * Feeds a FragmentPagerAdapter from a caller-supplied fragment list, one page per entry in list
 * order.
 */
package com.tellevex.smile.android.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    List<? extends Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm,List<? extends Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the mode in which the current page is signalled
        // through setUserVisibleHint, rather than by limiting the lifecycle of the other
        // fragments.
        super(fm,BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
