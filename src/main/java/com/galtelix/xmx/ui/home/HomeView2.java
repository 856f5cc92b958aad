/*
 * Contract HomePresenter2 uses to obtain its host's tab layout, view pager, main activity and
 * loading control.
 */
package com.galtelix.xmx.ui.home;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;

/**
 * 描述:    首页的View
 */

public interface HomeView2 extends BaseView {

    MainActivity getMainActivity();

    TabLayout getTabLayout();

    ViewPager getViewPager();

    void hideLoading();

}
