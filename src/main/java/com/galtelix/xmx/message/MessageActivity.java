/*
 * Lists the current user's messages newest first, in pages of ten, using a createdAt cursor.
 * getMessageFromNet loads the first page on create, on pull-to-refresh and on every resume; it
 * creates the adapter the first time and records the oldest loaded createdAt in lastCreatedAt.
 * onLoadMore then asks only for messages older than that cursor and appends them. A non-empty
 * first page also stamps the user's newest UserViewmark record with the newest message's time, and
 * tapping a row opens MessageContentActivity with that MessageBean.
 */
package com.galtelix.xmx.message;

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
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview_prods)
    RecyclerView mRecyclerView;

    private MessageAdapter mAdapter;
    /**
     * Paging cursor: createdAt of the oldest message shown so far, moved by both the first-page
     * load and each load-more.
     */
    private Date lastCreatedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        // The spinner is shown before the first fetch and cleared in that fetch's callback.
        showLoading();
        initRecyclerView();
        initRefreshLayout();
        getMessageFromNet();

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageFromNet();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    private void getMessageFromNet() {

        AVQuery<AVObject> query = new AVQuery<>("Message");
        // AVUser.getCurrentUser() is dereferenced directly, so this screen expects a logged-in
        // user.
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.orderByDescending("createdAt");
        // Page size 10; the size checks in both callbacks compare against the same 10 to decide
        // whether more pages exist.
        query.limit(10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Cleared before the error check, so the spinner stops on success and failure
                // alike.
                hideLoading();

                if(e == null) {

                    if(list.size() > 0) {
                        // Results are newest first, so the last element is the oldest: with ten
                        // messages T1 newer than … T10, the cursor becomes T10 and the next page
                        // asks for createdAt before T10.
                        lastCreatedAt = list.get(list.size() - 1).getCreatedAt();
                        // Index 0 is the newest message, and its time becomes the user's view
                        // mark.
                        upDateUserViewMark(list.get(0));
                    }

                    List<MessageBean> messageList = new ArrayList<>();
                    for(AVObject item : list) {
                        Gson gson = new Gson();
                        // Each AVObject is turned into a MessageBean through its JSON form.
                        MessageBean bean = gson.fromJson(item.toJSONObject().toString(), MessageBean.class);
                        messageList.add(bean);
                    }

                    // The adapter and its listeners are set up once; later refreshes replace the
                    // whole list with setNewData, which also drops pages appended by load-more.
                    if(mAdapter == null) {
                        mAdapter = new MessageAdapter(messageList);
                        mRecyclerView.setAdapter(mAdapter);

                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                onClick(adapter, view, position);
                            }
                        });

                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                onLoadMore();
                            }
                        });

                    } else {
                        mAdapter.setNewData(messageList);
                    }

                    // A short page means the end: 7 results mark loading finished so no more
                    // load-more requests fire, while exactly 10 leaves paging open.
                    if(list.size() < 10) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }

                } else {
                    if(mAdapter != null) {
                        // Without an adapter there is nothing to report on, so a failed first load
                        // leaves the list empty.
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    private void upDateUserViewMark(final AVObject object) {

        // Finds the user's view-mark records, most recently updated first; only the first one is
        // changed.
        final AVQuery<AVObject> query = new AVQuery<>("UserViewmark");
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if(e == null) {
                    if(list.size() > 0) {
                        AVObject avObject = list.get(0);
                        // createWithoutData builds a reference from the class name and objectId,
                        // so the save updates that existing row's viewTime without fetching it
                        // again.
                        AVObject viewMark = AVObject.createWithoutData(avObject.getClassName(), avObject.getObjectId());
                        viewMark.put("viewTime", object.getCreatedAt());
                        viewMark.saveInBackground();
                    }
                }
            }
        });
    }

    private void onClick(BaseQuickAdapter adapter, View view, int position) {
        List<MessageBean> beans = adapter.getData();
        // position indexes the adapter's current data, which holds the first page plus any
        // appended pages.
        MessageBean messageBean = beans.get(position);

        Intent intent = new Intent(this, MessageContentActivity.class);
        // MessageContentActivity reads this parcelable back under the same "message" key.
        intent.putExtra("message", messageBean);
        startActivity(intent);
    }

    private void onLoadMore() {

        AVQuery<AVObject> query = new AVQuery<>("Message");
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.orderByDescending("createdAt");
        query.limit(10);
        // Strictly older than the cursor, so with the descending order a new page never repeats
        // the last row already shown.
        query.whereLessThan("createdAt", lastCreatedAt);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {

                if(e == null) {

                    if(list.size() < 10) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }

                    if(list.size() > 0) {
                        lastCreatedAt = list.get(list.size() - 1).getCreatedAt();
                    }

                    List<MessageBean> messageList = new ArrayList<>();
                    for(AVObject item : list) {
                        Gson gson = new Gson();
                        MessageBean bean = gson.fromJson(item.toJSONObject().toString(), MessageBean.class);
                        messageList.add(bean);
                    }

                    // Appended after the current rows instead of replacing them, which keeps
                    // newest-first order across pages.
                    mAdapter.addData(messageList);

                } else {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate's own call, so coming
        // back from a message reloads page one.
        getMessageFromNet();

        // Analytics page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    private void showLoading() {
        // post puts setRefreshing on the view's message queue, so it runs on the UI thread after
        // layout, even when called from a network callback.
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
}
