/*
 * Shows full-text search results over the Topic class in a vertical list, ten per request. Once
 * the view exists, initRecyclerView sets up the list and searchTopic runs a query built from the
 * static word held by SearchContentActivity. Its callback converts each AVObject through
 * parserSearchBean, builds the adapter once and wires paging and item clicks. Paging reissues the
 * same stored query through onLoadMore, appending results and closing paging when fewer than ten
 * come back. Destroying the view unbinds the views and drops the adapter, so a recreated view
 * builds a new one.
 */
package com.galtelix.xmx.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.search.AVSearchQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.RefWatcher;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.search.SearchBean;
import com.galtelix.xmx.search.SearchContentActivity;
import com.galtelix.xmx.search.adapter.SearchTopicAdapter;
import com.galtelix.xmx.ui.social.TopicContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchTopicFragment extends Fragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_progress)
    FrameLayout mLayoutProgress;
    Unbinder unbinder;
    private boolean isCreated =false;
    private SearchTopicAdapter mAdapter;
    /**
     * Kept as a field because onLoadMore reissues this same query object for every further page.
     */
    private AVSearchQuery mQuery;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_search, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is configured before the query starts, so its layout manager is already set
        // when the callback attaches the adapter.
        initRecyclerView();
        searchTopic(SearchContentActivity.word);
    }

    private void searchTopic(final String word) {
        // The class name, sort field and limit decide the result set: newest Topic objects first,
        // at most ten per request.
        mQuery = new AVSearchQuery<>(word);
        mQuery.setClassName("Topic");
        mQuery.orderByDescending("createdAt");
        mQuery.setLimit(10);
        mQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                try {
                    // The progress overlay is hidden on success and on failure alike.
                    mLayoutProgress.setVisibility(View.GONE);
                    // A failed call, or one with no list, is logged and treated as zero results,
                    // which falls through to the empty view below.
                    if (e != null || list == null) {
                        Logger.e(String.valueOf(e));
                        list = new ArrayList<>();
                    }
                    List<SearchBean> data = new ArrayList<>();
                    for (AVObject avObject : list) {
                        SearchBean searchBean = parserSearchBean(avObject);
                        data.add(searchBean);
                    }
                    // Only the first response for this view creates the adapter; a response
                    // arriving while an adapter already exists is converted but not shown.
                    if (mAdapter == null) {
                        mAdapter = new SearchTopicAdapter(data);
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
                                List<SearchBean> adapterData = adapter.getData();
                                Intent intent = new Intent(getActivity(), TopicContentActivity.class);
                                // The position indexes the adapter's current data, which includes
                                // appended pages, so the id matches the tapped row.
                                intent.putExtra("objectId", adapterData.get(position).getObjectId());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            }
                        });
                        // A first page of 7 results is below the page size of 10, so paging is
                        // closed at once; exactly 10 leaves it open.
                        if (list.size() < 10) {// 如果少于十个不显示加载更多
                            mAdapter.loadMoreEnd();
                        }
                        // With no results the adapter shows an inflated empty view carrying the
                        // no-results text instead of an empty list.
                        if (list.size() == 0) {
                            View emptyView = View.inflate(getActivity(), R.layout.empty_view_search, null);
                            TextView mText = (TextView) emptyView.findViewById(R.id.text);
                            mText.setText("干货搜索无结果");
                            mAdapter.setEmptyView(emptyView);
                        } else {
                            // The activity's static result flag is set only when at least one
                            // topic came back.
                            SearchContentActivity.result = true;
                        }
                    }
                } catch (NullPointerException e1) {
                    Logger.e(e1.toString());
                }
            }
        });
    }

    private void onLoadMore() {
        // Reissues the stored query; its response is appended to the list rather than replacing
        // it.
        mQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                try {
                    if (e != null || list == null) {
                        // A failure marks load-more as failed and keeps the rows already shown.
                        mAdapter.loadMoreFail();
                        return;
                    }
                    List<SearchBean> data = new ArrayList<>();
                    for (AVObject avObject : list) {
                        SearchBean searchBean = parserSearchBean(avObject);
                        data.add(searchBean);
                    }
                    mAdapter.addData(data);
                    // A full page of 10 keeps paging open through loadMoreComplete; 3 results, or
                    // none, end it through loadMoreEnd.
                    if (list.size() < 10 || list.size() == 0) {
                        mAdapter.loadMoreEnd();
                    } else {// 如果加载了10个，就说明可能还有更多没有加载
                        mAdapter.loadMoreComplete();
                    }
                } catch (NullPointerException e1) {
                    // Catches the same null-view case as the first search, for a page arriving
                    // after the view is gone.
                    e1.printStackTrace();
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    /**
     * Copies the Topic fields the list needs into a new SearchBean.
     */
    private SearchBean parserSearchBean(AVObject avObject) {
        SearchBean searchBean = new SearchBean();
        searchBean.setTags(avObject.getList("tags"));
        searchBean.setProdIds(avObject.getList("prodIds"));
        searchBean.setViewCount(avObject.getInt("viewCount"));
        searchBean.setLotteryIntervalSecs(avObject.getInt("lotteryIntervalSecs"));
        searchBean.setSeqLottery(avObject.getInt("seqLottery"));
        searchBean.setLikeCount(avObject.getInt("likeCount"));
        searchBean.setContent(avObject.getString("content"));
        try {
            // Both timestamps come from the object's JSON form. If reading createdAt throws,
            // neither timestamp is set; if only updatedAt throws, createdAt is kept. The other
            // fields are filled either way.
            searchBean.setCreatedAt(avObject.toJSONObject().getString("createdAt"));
            searchBean.setUpdatedAt(avObject.toJSONObject().getString("updatedAt"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        searchBean.setCover(avObject.getString("cover"));
        searchBean.setDeep_link_avoscloud_(avObject.getString("deep_link_avoscloud_"));
        searchBean.setApp_url_avoscloud_(avObject.getString("app_url_avoscloud_"));
        searchBean.setTitle(avObject.getString("title"));
        searchBean.setSummary(avObject.getString("summary"));
        // This objectId is what an item click passes to TopicContentActivity.
        searchBean.setObjectId(avObject.getObjectId());
        searchBean.setClassName(avObject.getClassName());
        searchBean.setOpenLottery(avObject.getBoolean("openLottery"));
        return searchBean;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the adapter makes the next searchTopic response on a recreated view build and
        // attach a fresh adapter, rather than reuse one tied to the old RecyclerView.
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = XmxApplication.refWatcher;
        // The fragment is handed to LeakCanary's RefWatcher once the fragment itself is destroyed.
        refWatcher.watch(this);
    }
}
