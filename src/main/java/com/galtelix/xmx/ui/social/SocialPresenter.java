/*
 * Drives the social topic list. start pulls the recycler, refresh layout and header from the
 * attached SocialView, sets up the list, and, when the network is available, queries the ten
 * newest Topic objects from the AVOS cloud store. Each result is turned into a TopicBean through
 * its JSON form and kept in mTopicBeanList, which TopicAdapter displays, while topicLastCreateAt
 * serves as the cursor for the next page. Pull-to-refresh reloads the first page, load-more
 * appends older topics, and an EventBus bulletin adds the notice header. start reads getMvpView,
 * so it must run after attachView.
 */
package com.galtelix.xmx.ui.social;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.ui.adapter.TopicAdapter;
import com.galtelix.xmx.ui.prod.MessageEvent;
import com.galtelix.xmx.util.InternetUtil;
import com.galtelix.xmx.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialPresenter extends BasePresenter<SocialView> {

    private Context mContext;
    private List<TopicBean> mTopicBeanList;
    private TopicAdapter mTopicAdapter;
    private List<String> mTabs;
    private LinearLayoutManager linearManager;
    private RecyclerView mRecyclerView;
    private SocialView mView;
    private TabLayout mTabLayout;
    private SmartRefreshLayout mRefreshLayout;
    private View headerBooth;
    /**
     * Creation time of the oldest topic loaded so far; onLoadMore asks only for topics created
     * strictly before it, so if the last loaded topic dates from 10:00, the next page holds up to
     * ten older ones.
     */
    private Date topicLastCreateAt;
    private TextView mTextTopicNotice;

    public SocialPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {

        mTopicBeanList = new ArrayList<>();
        mView = getMvpView();

        headerBooth = View.inflate(mContext, R.layout.header_booth, null);
        // The notice TextView lives in the fragment's topic header, so the fragment must already
        // have inflated that header in onCreateView.
        mTextTopicNotice = (TextView) mView.getHeader().findViewById(R.id.text_notice);

        initRecyclerView();
        initRefreshLayout();

        // With no network the first page is not requested here, but a later pull-to-refresh still
        // queries.
        if (InternetUtil.isNetworkAvailable(mContext)) {
            getTopicFromNet();
        }

    }

    private void initRefreshLayout() {
        mRefreshLayout = mView.getRefreshLayout();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getTopicFromNet();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = mView.getRecyclerView();
        // 用于初始化recyclerview
        linearManager = new LinearLayoutManager(mContext);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    private void getTopicFromNet() {
        // 从服务器加载话题
        AVQuery<AVObject> avQuery = new AVQuery<>("Topic");
        avQuery.orderByDescending("createdAt")
                .limit(10)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        // The refresh spinner stops whether the query succeeded or failed.
                        mView.hideLoading();
                        if (e == null) {
                            // Only a non-empty page moves the cursor; an empty result keeps the
                            // previous one.
                            if (!list.isEmpty()) {
                                topicLastCreateAt = list.get(list.size() - 1).getCreatedAt();
                            }
                            onSuccess(list);
                        } else {
                            ToastUtil.toast(mContext, "获取数据出错，请检查网络");

                        }
                    }
                });
    }

    private void onSuccess(List<AVObject> list) {
        // A refresh replaces the list rather than appending: it is cleared and refilled with the
        // newest page.
        mTopicBeanList.clear();

        StringBuilder sb = new StringBuilder("[");
        for (AVObject avObject : list) {
            sb.append(avObject.toJSONObject().toString() + ",");
            Gson gson = new Gson();
            // Each object is serialized to JSON and parsed by Gson, so TopicBean field names must
            // match the stored keys.
            TopicBean topicBean = gson.fromJson(avObject.toJSONObject().toString(), TopicBean.class);
            mTopicBeanList.add(topicBean);
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("]");
        // The adapter and its listeners are created once, on the first successful load; later
        // refreshes hand the refilled list back through setNewData.
        if (mTopicAdapter == null) {
            mTopicAdapter = new TopicAdapter(mTopicBeanList);
            mRecyclerView.setAdapter(mTopicAdapter);
            mTopicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore();
                }
            });
            mTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, TopicContentActivity.class);
                    // The clicked TopicBean is passed to the detail screen as a Parcelable extra
                    // under the key topicBean.
                    intent.putExtra("topicBean", (Parcelable) mTopicBeanList.get(position));
                    mContext.startActivity(intent);
                    // Replaces the default transition with the right-slide animations just after
                    // the detail screen is started.
                    getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            });

        } else {
            mTopicAdapter.setNewData(mTopicBeanList);
        }

    }

    private void onLoadMore() {
        AVQuery<AVObject> avQuery = new AVQuery<>("Topic");
        avQuery.whereLessThan("createdAt", topicLastCreateAt)
                .orderByDescending("createdAt")
                .limit(10)
                .findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {

                        if (e == null) {

                            // An empty page means no older topics remain, so loadMoreEnd stops
                            // further requests.
                            if (list.size() == 0) {
                                mTopicAdapter.loadMoreEnd();
                            } else {
                                topicLastCreateAt = list.get(list.size() - 1).getCreatedAt();
                                // A short page is the last one. For example, 7 results are
                                // appended and then end loading, while a full 10 call
                                // loadMoreComplete and allow another request.
                                if (list.size() < 10) {
                                    mTopicAdapter.loadMoreEnd();
                                } else {
                                    mTopicAdapter.loadMoreComplete();
                                }
                                for (AVObject avObject : list) {
                                    Gson gson = new Gson();
                                    TopicBean topicBean = gson.fromJson(avObject.toJSONObject().toString(), TopicBean.class);
                                    mTopicBeanList.add(topicBean);
                                }
                                // New topics go into the same list the adapter was given, so
                                // notifying it is enough to show them.
                                mTopicAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed query marks the load-more footer as failed and leaves the
                            // cursor and list unchanged.
                            mTopicAdapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * Runs on the main thread because it changes views. Nothing happens until the adapter exists;
     * then a non-empty topicBulletin value adds the header and writes the text into its notice
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (mTopicAdapter != null) {
            if (!TextUtils.isEmpty(messageEvent.message.get("topicBulletin").getValue())) {
                mTopicAdapter.addHeaderView(mView.getHeader());
                mTextTopicNotice.setText(messageEvent.message.get("topicBulletin").getValue());
            }
        }
    }

    @Override
    public void attachView(SocialView mvpView) {
        super.attachView(mvpView);
        // Registration here and unregistration in detachView limit bulletin events to the time a
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }
}
