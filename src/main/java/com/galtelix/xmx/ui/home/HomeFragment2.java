/*
 * Hosts the home tab: a TabLayout above a ViewPager, both handed to HomePresenter2 through the
 * HomeView2 getters so the presenter can fill them. The inflated view is kept and returned again
 * whenever the fragment rebuilds its view. showLoading scrolls the visible GroupFragment page back
 * to the top and starts its pull-to-refresh.
 */
package com.galtelix.xmx.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseFragment;
import com.galtelix.xmx.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Stands in for the old app's missing home tab: a tab per LeanCloud Group (after the "推荐" tab),
 * each page a GroupFragment, as HomePresenter2 builds them. showLoading refreshes the page shown.
 */
public class HomeFragment2 extends BaseFragment<HomeView2, HomePresenter2> implements HomeView2 {

    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same view, with its tabs and
        // pager as they were already filled.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home2, container, false);
            mTabLayout = mView.findViewById(R.id.tab_layout);
            mViewPager = mView.findViewById(R.id.viewpager);
        }
        return mView;
    }

    @Override
    public HomePresenter2 initPresenter() {
        return new HomePresenter2(getActivity());
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void showLoading() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            // The cast holds only if the pager's adapter is a HomePagerAdapter, otherwise it
            // throws ClassCastException; getCurrentItem picks the visible page, e.g. 0 for the
            // first tab.
            GroupFragment fragment = ((HomePagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
            // mRefreshLayout is null before the page's views are bound and after unbind, so the
            // refresh is skipped then.
            if (fragment.mRefreshLayout != null) {
                fragment.mRecyclerView.scrollToPosition(0);
                fragment.mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void hideLoading() {
    }
}
