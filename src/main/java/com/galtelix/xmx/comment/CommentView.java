/*
 * Contract the comment screen fulfils for CommentPresenter: it supplies the launch intent, the
 * list, refresh layout and post button it created, its activity, and the handler that receives the
 * alpha steps.
 */
package com.galtelix.xmx.comment;

import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageButton;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtelix.xmx.base.BaseView;

public interface CommentView extends BaseView {
    /**
     * 跳转时接收到的 Intent
     */
    Intent getParamIntent();

    /**
     * 隐藏加载状态
     */
    void hideLoading();

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    ImageButton getImageCommit();

    CommentActivity getActivity();

    Handler getHandler();

}
