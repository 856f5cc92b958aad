/*
 * Shows full-text search results for the "ProdRecommend" class in a vertical list using
 * SearchRecommendAdapter. On view creation it searches the word held statically in
 * SearchContentActivity. The callback hides the progress overlay, builds SearchBeans and, only
 * while no adapter exists, creates one with load-more and click handlers. onLoadMore re-runs the
 * stored AVSearchQuery and appends what it returns. Tapping a row opens
 * ProdRecommendContentActivity with its objectId, and onDestroyView drops the adapter so a
 * recreated view builds a fresh one.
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
import com.squareup.leakcanary.RefWatcher;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.search.SearchBean;
import com.galtelix.xmx.search.SearchContentActivity;
import com.galtelix.xmx.search.adapter.SearchRecommendAdapter;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchProdRecommendFragment extends Fragment {

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.layout_progress) FrameLayout mLayoutProgress;
  private View mView;
  private SearchRecommendAdapter mAdapter;
  private boolean isCreated = false;
  /**
   * Assigned by searchProdRecommend and reused by onLoadMore, which must not run before it is set.
   */
  private AVSearchQuery mQuery;
  Unbinder unbinder;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isCreated = true;
  }

  @Override public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.fragment_search, container, false);
    unbinder = ButterKnife.bind(this, mView);
    return mView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initRecyclerView();
    searchProdRecommend(SearchContentActivity.word);
  }

  private void searchProdRecommend(String word) {
    mQuery = new AVSearchQuery(word);
    mQuery.setClassName("ProdRecommend");
    mQuery.orderByDescending("createdAt");
    mQuery.setLimit(10);
    mQuery.findInBackground(new FindCallback<AVObject>() {
      @Override public void done(List<AVObject> list, AVException e) {
        try {
          // mLayoutProgress is null once the view has been unbound; the resulting
          // NullPointerException is caught below, so a late callback updates nothing.
          mLayoutProgress.setVisibility(View.GONE);
          if (e == null) {
            List<SearchBean> data = new ArrayList<>();
            for (AVObject object : list) {
              SearchBean searchBean = parserSearchBean(object);
              data.add(searchBean);
            }
            // Because onDestroyView sets mAdapter to null, each new view normally reaches this
            // branch and gets its own adapter; if mAdapter is already set, these results are not
            // shown and the load-more and empty-view steps are skipped.
            if (mAdapter == null) {
              mAdapter = new SearchRecommendAdapter(data);
              mRecyclerView.setAdapter(mAdapter);
              mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override public void onLoadMoreRequested() {
                  onLoadMore();
                }
              });
              mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  List<SearchBean> adapterData = adapter.getData();
                  Intent intent = new Intent(getActivity(), ProdRecommendContentActivity.class);
                  intent.putExtra("objectId", adapterData.get(position).getObjectId());
                  startActivity(intent);
                  getActivity().overridePendingTransition(R.anim.activity_in_right,
                      R.anim.activity_out_right);
                }
              });
              // Example: a first page of 10 leaves load-more open, while 9 or fewer ends it at
              // once.
              if (list.size() < 10) {
                mAdapter.loadMoreEnd();
              }
              if (list.size() == 0) {
                View view = View.inflate(getActivity(), R.layout.empty_view_search, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText("内容搜索无结果");
                mAdapter.setEmptyView(view);
              } else {
                // A shared static flag that other search screens can read; this fragment only ever
                // sets it to true.
                SearchContentActivity.result = true;
              }
            }
          }
        } catch (NullPointerException npe) {
          // The exception is only printed, so the progress and load-more state stay as they were.
          npe.printStackTrace();
        }
      }
    });
  }

  /**
   * Re-runs the stored query and appends whatever it returns to the current adapter.
   */
  private void onLoadMore() {
    mQuery.findInBackground(new FindCallback<AVObject>() {
      @Override public void done(List<AVObject> list, AVException e) {
        try {
          // An error marks the load as failed. If onDestroyView has already cleared mAdapter, the
          // NullPointerException is caught below.
          if (e != null) {
            mAdapter.loadMoreFail();
            return;
          }
          // Any non-empty page is appended. A shorter or empty result ends load-more.
          if (list.size() != 0) {
            mAdapter.loadMoreComplete();
            List<SearchBean> data = new ArrayList<>();
            for (AVObject object : list) {
              SearchBean searchBean = parserSearchBean(object);
              data.add(searchBean);
            }
            mAdapter.addData(data);
            if (list.size() < 10) {
              mAdapter.loadMoreEnd();
            }
          } else {
            mAdapter.loadMoreEnd();
          }
        } catch (NullPointerException npe) {
          npe.printStackTrace();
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
   * Copies a search hit's fields into a SearchBean. createdAt and updatedAt come from the JSON
   * form, and a JSONException there leaves them unset without stopping the other fields.
   */
  private SearchBean parserSearchBean(AVObject object) {
    SearchBean searchBean = new SearchBean();
    searchBean.setTags(object.getList("tags"));
    searchBean.setProdIds(object.getList("prodIds"));
    searchBean.setViewCount(object.getInt("viewCount"));
    searchBean.setLotteryIntervalSecs(object.getInt("lotteryIntervalSecs"));
    searchBean.setSeqLottery(object.getInt("seqLottery"));
    searchBean.setLikeCount(object.getInt("likeCount"));
    searchBean.setContent(object.getString("content"));
    try {
      searchBean.setCreatedAt(object.toJSONObject().getString("createdAt"));
      searchBean.setUpdatedAt(object.toJSONObject().getString("updatedAt"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    searchBean.setCover(object.getString("cover"));
    searchBean.setDeep_link_avoscloud_(object.getString("deep_link_avoscloud_"));
    searchBean.setApp_url_avoscloud_(object.getString("app_url_avoscloud_"));
    searchBean.setTitle(object.getString("title"));
    searchBean.setSummary(object.getString("summary"));
    searchBean.setObjectId(object.getObjectId());
    searchBean.setClassName(object.getClassName());
    searchBean.setOpenLottery(object.getBoolean("openLottery"));
    return searchBean;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Clearing the adapter makes the next onViewCreated search build a new one for the new
    // RecyclerView. Pending load-more callbacks then fall into the NullPointerException handler
    // instead of updating a detached adapter.
    mAdapter = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Tells LeakCanary to report this fragment if it stays reachable after it is destroyed.
    RefWatcher refWatcher = XmxApplication.refWatcher;
    refWatcher.watch(this);
  }
}
