/*
 * Shows a list screen of one of three record kinds (products, product recommendations or topics),
 * fetched by object id from the LeanCloud (AVOS) backend. onCreate first runs initData, which
 * reads the intent extras, builds the optional summary header and sets up the list and refresh
 * views. It then picks one of three query methods by the type extra. Each query converts the
 * results to beans with Gson and builds that kind's adapter once, with the header and a click
 * listener that opens the detail screen. Every query result, and every pull-to-refresh, ends with
 * a message to mHandler that stops the refresh spinner.
 */
package com.galtelix.xmx.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.adapter.ExpandProdAdapter;
import com.galtelix.xmx.ui.adapter.ExpandProdRecommendAdapter;
import com.galtelix.xmx.ui.adapter.ExpandTopicAdapter;
import com.galtelix.xmx.ui.prod.ProdBean;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendBean;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.social.TopicBean;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 描述: 滚动板块的详情页 分产品、产品推荐和主题
 */
public class ExpandActivity extends BaseActivity {

    /**
     * Type extra: "prod", "prodRecommend" or "topic". It picks the query method and, through
     * captureName, the backend class name.
     */
    private String mType;

    @BindView(R.id.image_back)RelativeLayout mImageBack;

    @BindView(R.id.text_title)TextView mTextTitle;

    @BindView(R.id.refresh_layout)SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview_expand)RecyclerView mRecyclerView;

    /**
     * Object ids from the "data" extra that the query is limited to.
     */
    private ArrayList<String> ids;

    /**
     * Only the adapter matching mType is ever created, so the other two stay null.
     */
    private ExpandTopicAdapter mTopicAdapter;

    private ExpandProdAdapter mProdAdapter;

    private ExpandProdRecommendAdapter mProdRecommendAdapter;

    /**
     * Summary header, inflated only when the "summary" extra is non-empty. It is otherwise null
     * and no header is attached.
     */
    private View header;

    /**
     * Any message, whatever its what value, stops the refresh spinner. The handler is built as a
     * field, so it is bound to the thread that creates the activity, and its work is posted
     * through the refresh layout to run on the view's queue.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            mRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);
        ButterKnife.bind(this);

        // Must run before the switch because it fills mType and ids and starts the spinner.
        initData();

        // Switching on a String needs mType to be non-null, so the intent must carry a "type"
        // extra. An unmatched type starts no query, and the spinner set in initRefreshLayout keeps
        // turning.
        switch (mType) {
            case "prod":
                getProd();
                break;
            case "prodRecommend":
                getProdRecommend();
                break;
            case "topic":
                getTopic();
                break;
        }
    }

    private void getTopic() {
        // captureName maps "topic" to the backend class "Topic". Results are ordered newest first
        // by createdAt, not by the order of ids.
        new AVQuery<AVObject>(captureName(mType)).whereContainedIn("objectId", ids)
                .addDescendingOrder("createdAt").findInBackground(new FindCallback<AVObject>() {
            @Override public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    List<TopicBean> data = new ArrayList<>();
                    for (AVObject topic : list) {
                        Gson gson = new Gson();
                        // Each backend object is serialised to JSON and mapped field by field onto
                        // the bean.
                        TopicBean topicBean = gson.fromJson(topic.toJSONObject().toString(), TopicBean.class);
                        data.add(topicBean);
                    }

                    // The adapter, header and listeners are set up only on the first successful
                    // result. A later call would build a new data list but leave the shown adapter
                    // unchanged.
                    if (mTopicAdapter == null) {
                        mTopicAdapter = new ExpandTopicAdapter(data);
                        if (header != null) {
                            mTopicAdapter.setHeaderView(header);
                        }
                        mRecyclerView.setAdapter(mTopicAdapter);

                        mTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                List<TopicBean> data = adapter.getData();

                                Intent intent = new Intent(ExpandActivity.this, TopicContentActivity.class);
                                intent.putExtra("objectId", data.get(position).getObjectId());
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            }
                        });

                        // All matching records arrive in one query, so any load-more request is
                        // closed at once with loadMoreEnd.
                        mTopicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override public void onLoadMoreRequested() {
                                mTopicAdapter.loadMoreEnd();
                            }
                        });
                    }

                } else {
                    ToastUtil.toast(ExpandActivity.this, "数据获取出错，请稍后重试");
                }

                // Runs on both success and error, so the spinner stops either way.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void getProdRecommend() {
        // Same flow as getTopic, against the class "ProdRecommend" produced by captureName.
        new AVQuery<AVObject>(captureName(mType)).whereContainedIn("objectId", ids)
                .addDescendingOrder("createdAt").findInBackground(new FindCallback<AVObject>() {
            @Override public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    List<ProdRecommendBean> data = new ArrayList<>();
                    for (AVObject topic : list) {
                        Gson gson = new Gson();
                        ProdRecommendBean prodRecommendBean = gson.fromJson(topic.toJSONObject().toString(), ProdRecommendBean.class);
                        data.add(prodRecommendBean);
                    }

                    if (mProdRecommendAdapter == null) {
                        mProdRecommendAdapter = new ExpandProdRecommendAdapter(data);
                        if (header != null) {
                            mProdRecommendAdapter.setHeaderView(header);
                        }
                        mRecyclerView.setAdapter(mProdRecommendAdapter);

                        mProdRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                List<ProdRecommendBean> data = adapter.getData();
                                Intent intent = new Intent(ExpandActivity.this, ProdRecommendContentActivity.class);
                                intent.putExtra("objectId", data.get(position).getObjectId());
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            }
                        });

                        mProdRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override public void onLoadMoreRequested() {
                                mProdRecommendAdapter.loadMoreEnd();
                            }
                        });
                    }
                } else {
                    ToastUtil.toast(ExpandActivity.this, "数据获取出错，请稍后重试");
                }

                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void initData() {
        // May be null if the extra is absent. It is passed unchecked to whereContainedIn.
        ids = getIntent().getStringArrayListExtra("data");
        mType = getIntent().getStringExtra("type");
        String summary = getIntent().getStringExtra("summary");

        if (!TextUtils.isEmpty(summary)) {
            // Inflated without a parent, so the adapter that takes it as a header lays it out.
            header = View.inflate(this, R.layout.header_expand_summary, null);
            TextView textSummary = header.findViewById(R.id.text_summary);
            textSummary.setText(summary);
        }

        String title = getIntent().getStringExtra("title");
        mTextTitle.setText(title);

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        initRecycleView();

        // Called last, so the spinner is already showing before any query in onCreate starts.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Shows the spinner for the first load. Only mHandler turns it off.
        mRefreshLayout.setRefreshing(true);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A pull does not query again. It only hides the spinner 1500 ms later, through
                // the same handler message as a finished load.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 1500);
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
     * Fetches records of class "Prod". Unlike the other two methods, it first checks that the
     * intent exists and shows a toast and finishes the activity when it does not.
     */
    private void getProd() {
        Intent intent = getIntent();

        if (intent == null) {
            ToastUtil.toast(this, "数据获取出错，请稍后重试");
            finish();
        }
        new AVQuery<AVObject>(captureName(mType)).whereContainedIn("objectId", ids)
                .addDescendingOrder("createdAt").findInBackground(new FindCallback<AVObject>() {
            @Override public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    List<ProdBean> data = new ArrayList<>();
                    for (AVObject topic : list) {
                        Gson gson = new Gson();
                        ProdBean prodBean = gson.fromJson(topic.toJSONObject().toString(), ProdBean.class);
                        data.add(prodBean);
                    }

                    if (mProdAdapter == null) {
                        mProdAdapter = new ExpandProdAdapter(data);
                        if (header != null) {
                            mProdAdapter.setHeaderView(header);
                        }
                        mRecyclerView.setAdapter(mProdAdapter);

                        mProdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                List<ProdBean> data = adapter.getData();
                                Intent intent = new Intent(ExpandActivity.this, ProdContentActivity.class);
                                intent.putExtra("objectId", data.get(position).getObjectId());
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            }
                        });

                        // The listener is empty. Instead, loadMoreEnd is called right after
                        // adapter setup, marking the single result set as complete.
                        mProdAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override public void onLoadMoreRequested() {
                            }
                        });
                        mProdAdapter.loadMoreEnd();
                    }

                } else {
                    ToastUtil.toast(ExpandActivity.this, "数据获取出错，请稍后重试");
                }
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Page start and end are reported in pairs by local class name, so the analytics time
        // covers only while the screen is in front.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    /**
     * Makes a backend class name by subtracting 32 from the first character, which turns an ASCII
     * lowercase letter into uppercase: 'p' (112) becomes 'P' (80), so "prod" becomes "Prod". The
     * input must be non-empty, and its first character must be a lowercase letter; an uppercase
     * 'P' would become '0'.
     */
    public static String captureName(String str) {
        char[] cs = str.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as a 1500 ms refresh stop still queued, so the handler does
        // not touch the refresh layout after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
