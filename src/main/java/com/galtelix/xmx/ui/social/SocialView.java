/*
 * Contract the presenter uses to reach the social fragment's list, refresh layout, topic header
 * and host activity, and to stop refreshing.
 */
package com.galtelix.xmx.ui.social;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;

public interface SocialView extends BaseView {

    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    void hideLoading();
    MainActivity getMainActivity();
    View getHeader();
}
