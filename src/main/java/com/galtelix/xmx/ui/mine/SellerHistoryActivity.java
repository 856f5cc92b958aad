/*
 * Lists the signed-in user's SellerProd records newest first, ten per page, in a swipe-to-refresh
 * list. initData wires the back button, starts the spinner, sets up refresh and the list, then
 * loads the first page. The first load and every pull-to-refresh both run getSellerHistoryFromNet,
 * which replaces the adapter's data. Scrolling to the end runs onLoadMore, which appends older
 * rows. The two queries share lastCreateAt as a paging cursor, and share mAdapter, which is
 * created only when the first successful response arrives.
 */
package com.galtelix.xmx.ui.mine;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.adapter.SellerProdAdapter;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class SellerHistoryActivity extends BaseActivity{

    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview_seller)
    RecyclerView mRecyclerView;
    /**
     * Creation time of the oldest row shown so far; null until a non-empty page arrives, and empty
     * pages leave it unchanged.
     */
    private Date lastCreateAt;
    /**
     * Created in the first successful query callback, so it is null before then; onLoadMore is
     * reached only through the listener attached at that point.
     */
    private SellerProdAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_history);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh spinner also serves as the indicator for the first load; the query callback
        // hides it again.
        showLoading();
        initRefresh();
        initRecycleView();
        getSellerHistoryFromNet();
    }


    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSellerHistoryFromNet();
            }
        });
    }

    private void initRecycleView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    /**
     * 获取卖家历史
     * */
    private void getSellerHistoryFromNet() {
        // Needs a signed-in user, since getObjectId is called directly on getCurrentUser's result.
        // Filters to that user's rows, newest first, capped at 10 to match the page-size test
        // below.
        AVQuery<AVObject> query = new AVQuery<AVObject>("SellerProd");
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.addDescendingOrder("createdAt");
        query.limit(10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Hidden before the error check, so a failed refresh also stops the spinner.
                hideLoading();
                if (e == null) {
                    if (list.size() > 0) {
                        // The next page cursor is the createdAt of the last row in this page;
                        // onLoadMore asks only for rows whose createdAt is earlier than it.
                        lastCreateAt = list.get(list.size() - 1).getCreatedAt();
                    }
                    // The first success builds the adapter and attaches the load-more listener and
                    // the empty view; later refreshes only swap the data, so one listener stays
                    // attached.
                    if (mAdapter == null) {
                        mAdapter = new SellerProdAdapter(list);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                onLoadMore();
                            }
                        });
                        View emptyView = View.inflate(SellerHistoryActivity.this, R.layout.empty_view_like, null);
                        mAdapter.setEmptyView(emptyView);
                    } else {
                        mAdapter.setNewData(list);
                    }
                    // A short page means no older rows remain. For example, 23 rows load as pages
                    // of 10, 10 and then 3, and the 3-row page turns load-more off; a page of
                    // exactly 10 leaves it on until a later request returns fewer.
                    if (list.size() < 10) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtil.toast(SellerHistoryActivity.this, "获取数据失败，请检查网络");
                }
            }
        });
    }

    /**
     * 加载更多
     * */
    private void onLoadMore() {
        AVQuery<AVObject> query = new AVQuery<>("SellerProd");
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.orderByDescending("createdAt");
        query.limit(10);
        // Same filter, order and limit as the first page, plus a strict earlier-than bound on the
        // cursor, so rows already shown are not fetched again.
        query.whereLessThan("createdAt", lastCreateAt);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // Clears the adapter's loading state first; loadMoreEnd below then marks the
                    // list finished when the page is short.
                    mAdapter.loadMoreComplete();

                    if (list.size() > 0) {
                        lastCreateAt = list.get(list.size() - 1).getCreatedAt();
                    }
                    if (list.size() < 10) {
                        mAdapter.loadMoreEnd();
                    }
                    mAdapter.addData(list);
                } else {
                    // lastCreateAt is left untouched, so a later request asks for the same page
                    // again.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Posted to the layout's message queue rather than called directly, so it runs after the
     * current onCreate pass has finished.
     */
    private void showLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and session resume to Umeng analytics under the local class name;
        // onPause sends the matching end and pause calls.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
