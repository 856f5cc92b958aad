/*
 * Lists the current user's Like records whose status is 1, newest updatedAt first, in pages of 10
 * read from the cloud "Like" class. getLikeFromNet loads the first page on create and on
 * pull-to-refresh, and onLoadMore appends older pages. The two share mAdapter and the lastCreateAt
 * cursor, and onLoadMore relies on the cursor the previous page left. A tapped row is first
 * checked against its target's own class: if the target still exists, its detail screen opens; if
 * not, showDeleteDialog offers to delete the Like record.
 */
package com.galtelix.xmx.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LikeActivity extends BaseActivity {
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.recyclerview_like)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Stays null until the first successful response, then is reused, so later refreshes swap its
     * data instead of rebuilding the adapter and its listeners.
     */
    private LikeAdapter mAdapter;
    /**
     * Holds the updatedAt of the last row loaded so far; onLoadMore asks only for rows strictly
     * older than it. For example, if a page's tenth row was updated at T, the next page returns
     * rows with updatedAt before T.
     */
    private Date lastCreateAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        // Must run before any use of the bound views, because ButterKnife sets those fields here.
        ButterKnife.bind(this);
        // The layout manager is set before the first load, whose callback attaches the adapter.
        initRecyclerView();
        getLikeFromNet();
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A refresh reloads page one, which replaces the list through setNewData and resets the
        // cursor to that page's last row.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLikeFromNet();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(linearManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    /**
     * 网络获取数据
     */
    private void getLikeFromNet() {
        // Turns the swipe spinner on for both the first load and manual refreshes.
        showLoading();
        AVQuery<AVObject> avQueryLike = new AVQuery<>("Like");
        avQueryLike.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId())
                .whereEqualTo("status", 1)
                .orderByDescending("updatedAt")
                .limit(10)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        // Runs on success and on failure alike, so the spinner never stays on.
                        hideLoading();
                        if (e == null) {
                            // The cursor moves only when rows came back; an empty page leaves it
                            // as it was.
                            if (list.size() > 0) {
                                lastCreateAt = list.get(list.size() - 1).getUpdatedAt();
                            }
                            List<LikeBean> likeList = new ArrayList<>();
                            for (AVObject object : list) {
                                // Each Like object is turned into JSON and mapped onto LikeBean by
                                // field name.
                                Gson gson = new Gson();
                                LikeBean likeBean = gson.fromJson(object.toJSONObject().toString(), LikeBean.class);
                                likeList.add(likeBean);
                            }
                            // Only the first successful response builds the adapter and wires
                            // load-more, item clicks and the empty view.
                            if (mAdapter == null) {
                                mAdapter = new LikeAdapter(likeList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                    @Override
                                    public void onLoadMoreRequested() {
                                        onLoadMore();
                                    }
                                });
                                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        onClick(adapter, view, position);
                                    }
                                });
                                // Shown by the adapter whenever its list has no rows.
                                View emptyView = View.inflate(LikeActivity.this, R.layout.empty_view_like, null);
                                mAdapter.setEmptyView(emptyView);
                            } else {
                                mAdapter.setNewData(likeList);
                            }
                            // A short page means there is nothing older. For example, 7 rows ends
                            // load-more, while exactly 10 keeps it on, so the next request may
                            // return 0 rows and end it then.
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            ToastUtil.toast(LikeActivity.this, "获取数据发生错误，请检查网络");
                        }

                    }
                });

    }

    /**
     * 点击事件
     */
    private void onClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's live list, so the position lines up with what is shown.
        final List<LikeBean> likeList = adapter.getData();
        Intent intent = null;
        // likeClass picks the screen to open. Booth reuses the topic screen and tells it the class
        // through the className extra.
        switch (likeList.get(position).getLikeClass()) {
            case "Prod":
                intent = new Intent(LikeActivity.this, ProdContentActivity.class);
                break;
            case "ProdRecommend":
                intent = new Intent(LikeActivity.this, ProdRecommendContentActivity.class);
                break;
            case "Topic":
                intent = new Intent(LikeActivity.this, TopicContentActivity.class);
                break;
            case "Booth":
                intent = new Intent(LikeActivity.this, TopicContentActivity.class);
                intent.putExtra("className", "Booth");
                break;
            default:
                break;
        }
        // The intent is copied into a final local so the query callback below can use it.
        final Intent finalIntent = intent;
        // Looks up the liked object in its own class by id to confirm it still exists before
        // navigating.
        new AVQuery<>(likeList.get(position).getLikeClass())
                .whereEqualTo("objectId", likeList.get(position).getLikeId())
                .getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject avObject, AVException e) {
                        if (e == null) {
                            // A null result with no error means the target is gone, so the user is
                            // offered removal of this stale Like.
                            if (avObject == null) {
                                showDeleteDialog(likeList.get(position).getLikeClass(), likeList.get(position).getLikeId(), position);
                            } else {
                                // The detail screen receives the target's objectId as an extra.
                                finalIntent.putExtra("objectId", likeList.get(position).getLikeId());
                                startActivity(finalIntent);
                                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            }
                        } else {
                            ToastUtil.toast(LikeActivity.this, "获取数据发生错误，请检查网络");
                        }
                    }
                });
    }

    /**
     * 删除收藏记录
     *
     * @param className 收藏对象的类名
     * @param objectId  收藏对象的 objectId
     * @param position  列表中的位置
     */
    private void showDeleteDialog(final String className, final String objectId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LikeActivity.this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("无效收藏");
        alertDialog.setMessage("该条收藏已被下线，是否删除？");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "马上删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finds this user's Like row by class and target id, deletes it on the server, and
                // only then drops the row from the list.
                AVQuery<AVObject> avQueryLike = new AVQuery<>("Like");
                avQueryLike.whereEqualTo("likeClass", className);
                avQueryLike.whereEqualTo("likeId", objectId);
                avQueryLike.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
                avQueryLike.getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject avObject, AVException e) {
                        if (e == null && avObject != null) {
                            avObject.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        // The row at the clicked position is removed from the
                                        // adapter's data before the list is redrawn.
                                        mAdapter.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.toast(LikeActivity.this, "删除失败，请稍后重试");
                                    }
                                }
                            });
                        } else {
                            ToastUtil.toast(LikeActivity.this, "获取数据发生错误，请检查网络");
                        }
                    }
                });
            }
        });
        // Declining only closes the dialog and leaves the Like record in place.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 网络加载更多数据
     */
    private void onLoadMore() {
        // Uses the same filters and order as the first page, plus the cursor, so pages follow on
        // without overlap.
        AVQuery<AVObject> avQueryLike = new AVQuery<>("Like");
        avQueryLike.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId())
                .whereEqualTo("status", 1)
                .orderByDescending("updatedAt")
                .limit(10)
                .whereLessThan("updatedAt", lastCreateAt)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            // Completion is signalled first so that a following loadMoreEnd on a
                            // short page can turn load-more off.
                            mAdapter.loadMoreComplete();
                            if (list.size() > 0) {
                                // Advances the cursor to the oldest row of this page for the next
                                // request.
                                lastCreateAt = list.get(list.size() - 1).getUpdatedAt();
                            }
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                            List<LikeBean> likeList = new ArrayList<>();
                            for (AVObject object : list) {
                                Gson gson = new Gson();
                                LikeBean likeBean = gson.fromJson(object.toJSONObject().toString(), LikeBean.class);
                                likeList.add(likeBean);
                            }
                            // Older rows are added after those already shown.
                            mAdapter.addData(likeList);
                        } else {
                            // Marks the load-more footer as failed and leaves the loaded rows
                            // unchanged.
                            mAdapter.loadMoreFail();
                        }

                    }
                });
    }

    private void showLoading() {
        // View.post runs setRefreshing on the UI thread through the layout's message queue.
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
        // Starts page tracking under the activity's local class name; onPause ends it under the
        // same name.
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
