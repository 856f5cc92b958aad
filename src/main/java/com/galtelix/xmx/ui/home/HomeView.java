/*
 * Contract the home presenter uses to reach its host's refresh layout, list, loading indicator and
 * main activity.
 */
package com.galtelix.xmx.ui.home;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;

/**
 * 描述:    首页的View
 */

public interface HomeView extends BaseView {

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    void hideLoading();

    MainActivity getMainActivity();
}
