package com.galtelix.xmx.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Stands in for the old app's missing home pager adapter: one GroupFragment page per tab, titled
 * by the tab names at the same positions.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final List<GroupFragment> mFragments;
    private final List<String> mTabs;

    public HomePagerAdapter(FragmentManager fm, List<GroupFragment> fragments, List<String> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTabs = tabs;
    }

    @NonNull
    @Override
    public GroupFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position);
    }
}
