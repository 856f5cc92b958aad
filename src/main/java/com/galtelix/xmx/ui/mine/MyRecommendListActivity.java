/*
 * Lists the signed-in user's "Clue" objects, newest updatedAt first, ten per page with
 * pull-to-refresh and infinite scroll. getClueFromNet loads the first page on create and on each
 * refresh; the first success creates the adapter, registers load-more and an empty view, and later
 * successes replace its data. onLoadMore asks for the next ten strictly older than lastCreateAt,
 * the cursor each non-empty page advances, and appends them. A page shorter than ten tells the
 * adapter there is nothing more, and the refresh spinner doubles as the loading indicator.
 */
package com.galtelix.xmx.ui.mine;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.galtelix.xmx.ui.adapter.UserRecommendAdapter;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class MyRecommendListActivity extends BaseActivity {


    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.recyclerview_clue)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.activity_like)
    LinearLayout mActivityLike;
    /**
     * Paging cursor holding the updatedAt (not creation time) of the last row of the latest page;
     * a page ending at time T makes the next request ask for updatedAt < T.
     */
    private Date lastCreateAt;
    private UserRecommendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue);
        ButterKnife.bind(this);
        initRecyclerView();
        showLoading();
        getClueFromNet();
        // A refresh reloads page one, resets the cursor to that page's last row and swaps the
        // adapter data via setNewData.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClueFromNet();
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Only the layout manager and animator are set here; the adapter is attached later, in the
     * first successful load.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    private void getClueFromNet() {
        showLoading();
        AVQuery<AVObject> like = new AVQuery<>("Clue");
        like.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId())
                .orderByDescending("updatedAt")
                .limit(10)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        // The spinner is cleared on both success and failure.
                        hideLoading();
                        if (e == null) {
                            // An empty result leaves the cursor as it was instead of clearing it.
                            if (list.size() > 0) {
                                lastCreateAt = list.get(list.size() - 1).getUpdatedAt();
                            }
                            // The adapter is built once, so the load-more listener and empty view
                            // are registered exactly once and kept across refreshes.
                            if (mAdapter == null) {
                                mAdapter = new UserRecommendAdapter(list);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                    @Override
                                    public void onLoadMoreRequested() {
                                        onLoadMore();
                                    }
                                });
                                View emptyView = View.inflate(MyRecommendListActivity.this, R.layout.empty_view_like, null);
                                mAdapter.setEmptyView(emptyView);
                            } else {
                                mAdapter.setNewData(list);
                            }
                            // Ten items keep load-more enabled: with 23 clues pages come back as
                            // 10, 10, 3 and the 3 ends paging; with exactly 20 a third request
                            // returns 0 and ends it.
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // On error the adapter keeps whatever it showed before and only a
                            // toast appears.
                            ToastUtil.toast(MyRecommendListActivity.this, "获取数据失败，请检查网络");
                        }
                    }
                });
    }

    /**
     * Posting to the refresh layout runs setRefreshing on the UI thread after the view is laid
     * out, so onCreate and the background callbacks can both call it.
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

    /**
     * Uses the same user filter, order and page size as the first load, plus the cursor bound, so
     * pages continue in order.
     */
    private void onLoadMore() {
        AVQuery<AVObject> like = new AVQuery<>("Clue");
        like.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId())
                .orderByDescending("updatedAt")
                .limit(10)
                .whereLessThan("updatedAt", lastCreateAt)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            // Signals the current load is done before deciding if paging has
                            // ended, then appends the new rows.
                            mAdapter.loadMoreComplete();
                            if (list.size() > 0) {
                                lastCreateAt = list.get(list.size() - 1).getUpdatedAt();
                            }
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                            mAdapter.addData(list);
                        } else {
                            // On failure the cursor is untouched, so a retry asks for the same
                            // page again.
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same Umeng page tracking as the other screens, started here and ended in onPause.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);

    }
}
