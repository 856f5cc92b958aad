package com.galtelix.xmx.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;

/**
 * 描述:    首页的View
 */

public interface HomeView2 extends BaseView {

    /**
     * HomePresenter2 also casts this view to HomeFragment2 for its child fragment manager.
     */
    MainActivity getMainActivity();

    TabLayout getTabLayout();

    ViewPager getViewPager();

    void hideLoading();

}
