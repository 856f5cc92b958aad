/*
 * Gives a presenter access to the product fragment's list, header, refresh layout and host
 * activity, and lets it switch the loading indicator.
 */
package com.galtelix.xmx.ui.prod;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;

public interface ProductView extends BaseView {
    RecyclerView getRecyclerView();
    View getHeader();
    SmartRefreshLayout getRefreshLayout();
    MainActivity getMainActivity();
    void showLoading();
    void hideLoading();
}
