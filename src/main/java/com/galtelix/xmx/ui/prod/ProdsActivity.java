/*
 * Lists the products whose tags include the one passed in the intent, newest first and ten at a
 * time, read from the "Prod" class through AVQuery. onCreate shows the spinner and requests the
 * first page; each later swipe refresh repeats that request. getProdFromNet creates the adapter
 * and its listeners on the first success and only swaps its data after that. onLoadMore then
 * fetches older pages, using lastCreateAt as the cursor. Tapping a row opens ProdContentActivity
 * with that row's objectId.
 */
package com.galtelix.xmx.ui.prod;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.adapter.ProdsAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProdsActivity extends BaseActivity{

    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.recyclerview_prods)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.text_tag)
    TextView mTextTag;
    @BindView(R.id.empty_view_prods)
    RelativeLayout mEmptyViewProds;
    private ProdsAdapter mAdapter;
    /**
     * Holds a single entry, the intent's "tag" extra, so whereContainsAll matches products whose
     * tags include that one value.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Paging cursor: the createdAt of the oldest item loaded so far. It is null until a non-empty
     * page arrives.
     */
    private Date lastCreateAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prods);
        ButterKnife.bind(this);
        // The spinner is shown before the first request, and the query callback hides it.
        showLoading();

        tags.add(getIntent().getStringExtra("tag"));
        mTextTag.setText(getIntent().getStringExtra("tag"));
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
        // First page; a swipe refresh below calls the same method, which replaces the list rather
        // than appending to it.
        getProdFromNet();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProdFromNet();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getProdFromNet() {
        // Newest first, at most ten rows, and only rows whose "tags" array contains every entry of
        // tags.
        AVQuery<AVObject> query = new AVQuery<>("Prod");
        query.orderByDescending("createdAt");
        query.limit(10);
        query.whereContainsAll("tags",tags);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Runs on success and on error alike; when an error occurs nothing else changes.
                hideLoading();
                if (e == null){
                    // Only the empty view changes here; an adapter that already exists keeps its
                    // earlier data.
                    if (list.size() == 0){
                        mEmptyViewProds.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyViewProds.setVisibility(View.GONE);
                        if (list.size() > 0) {
                            // Worked example: with ten rows created at T1 down to T10, the cursor
                            // becomes T10, so the next page asks for rows older than T10.
                            lastCreateAt = list.get(list.size() - 1).getCreatedAt();
                        }
                        List<ProdBean> prods = new ArrayList<>();
                        for (AVObject avObject : list){
                            ProdBean prodBean = parserProd(avObject);
                            prods.add(prodBean);
                        }
                        // The adapter and its listeners are set up only once, on the first
                        // non-empty success; later refreshes take the branch that calls
                        // setNewData.
                        if (mAdapter == null){
                            mAdapter = new ProdsAdapter(prods);
                            mRecyclerView.setAdapter(mAdapter);
                            // The adapter calls this when the list scrolls near its end, which
                            // starts the next page.
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    onLoadMore();
                                }
                            });
                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Reads from the adapter's own data, which already includes
                                    // appended pages, so position always matches the row that was
                                    // tapped.
                                    List<ProdBean> data = adapter.getData();
                                    Intent intent = new Intent(ProdsActivity.this,ProdContentActivity.class);
                                    intent.putExtra("objectId",data.get(position).getObjectId());
                                    startActivity(intent);
                                    // Slide transition for the opened detail screen.
                                    overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                                }
                            });
                        }else {
                            mAdapter.setNewData(prods);
                            // A page shorter than 10 means nothing older remains. This only takes
                            // effect on refreshes, after setNewData has reset the load-more state.
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回实体类
     */
    private ProdBean parserProd(AVObject avObject){
        // Copies the stored fields into a ProdBean. Both dates become Date.toString() text in
        // Java's default format, such as "Mon Jan 01 12:00:00 GMT 2024", and are no longer Date
        // objects.
        ProdBean prodBean = new ProdBean();
        prodBean.setImages(avObject.getList("images"));
        prodBean.setTags(avObject.getList("tags"));
        prodBean.setObjectId(avObject.getObjectId());
        prodBean.setSource(avObject.getString("source"));
        prodBean.setUrl(avObject.getString("url"));
        prodBean.setUpdatedAt(avObject.getUpdatedAt().toString());
        prodBean.setCreatedAt(avObject.getCreatedAt().toString());
        prodBean.setClassName(avObject.getClassName());
        prodBean.setCover(avObject.getString("cover"));
        prodBean.setPrice(avObject.getString("price"));
        prodBean.setTitle(avObject.getString("title"));
        prodBean.setViewCount(avObject.getInt("viewCount"));
        prodBean.setLikeCount(avObject.getInt("likeCount"));
        return prodBean;
    }

    /**
     * 分页加载
     */
    private void onLoadMore() {
        // Same filter and order as the first page, plus the cursor condition below.
        AVQuery<AVObject> query = new AVQuery<>("Prod");
        query.orderByDescending("createdAt");
        query.limit(10);
        query.whereContainsAll("tags",tags);
        // Strictly older than the last row already shown, so rows already on screen are not
        // fetched again.
        query.whereLessThan("createdAt", lastCreateAt);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null){
                    if (list.size() > 0) {
                        // The cursor moves only when rows arrive; an empty page leaves it
                        // unchanged.
                        lastCreateAt = list.get(list.size() - 1).getCreatedAt();
                    }
                    // A short page ends paging. For example, 7 rows lead to loadMoreEnd and no
                    // further requests. A full page of 10 allows one more request, which may come
                    // back empty and end paging then.
                    if (list.size() < 10) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    List<ProdBean> prods = new ArrayList<>();
                    for (AVObject avObject : list){
                        ProdBean prodBean = parserProd(avObject);
                        prods.add(prodBean);
                    }
                    // Appended after the load-more state is set, so the new rows follow the
                    // existing ones.
                    mAdapter.addData(prods);
                }else {
                    // The cursor is left as it was, so a retry asks for the same page again.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vertical list with the default item animations.
        mRecyclerView.setLayoutManager(linearManager);
    }

    /**
     * 显示Loading
     */
    private void showLoading() {
        // Posting puts the change on the view's queue on the UI thread. Because hideLoading posts
        // the same way, the show and hide calls take effect in the order they were made.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 隐藏Loading
     */
    private void hideLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }
}
