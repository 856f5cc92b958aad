/*
 * Drives the home screen's list. start wires the refresh layout and a vertical RecyclerView, then
 * inflates a header holding a banner and a notice, and when the network is up it queries LeanCloud
 * for banner ads and home sections. Ad results fill the image URLs and a parallel AdHomeBean list,
 * which banner clicks index into to open a product or recommended-product page. Section results
 * become visible HomeSectionBeans, sorted by HomeComparator and fed to a HomeMultiItemAdapter that
 * is created once with the header. Pull-to-refresh reruns both queries, and bulletin text arrives
 * through EventBus while the view is attached.
 */
package com.galtelix.xmx.ui.home;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.manager.LeanCloudManager;
import com.galtelix.xmx.ui.adapter.GlideImageLoader;
import com.galtelix.xmx.ui.adapter.HomeMultiItemAdapter;
import com.galtelix.xmx.ui.prod.MessageEvent;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.util.InternetUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:    首页的Presenter 处理数据
 */

public class HomePresenter extends BasePresenter<HomeView> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private View mHeader;
    private SmartRefreshLayout mRefreshLayout;
    private HomeMultiItemAdapter mHomeMultiItemAdapter;
    private TextView mTextNotice;
    private Banner mBanner;
    private List<String> images;
    private TabLayout mTabLayout;

    /**
     * Parsed ads, looked up by banner position on click. Index i here matches index i in images
     * because both lists are filled in the same loop.
     */
    private List<AdHomeBean> mAdHomeBeanList;

    public HomePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        // The lists are created before any query so the callbacks and the banner click handler can
        // clear and read them.
        images = new ArrayList<>();
        mAdHomeBeanList = new ArrayList<>();

        // initBanner must run before getHomeSectionFromNet, because the adapter is given mHeader.
        // initRefreshLayout and initRecyclerView read their widgets from getMvpView().
        initRefreshLayout();
        initRecyclerView();
        initBanner();

        // Offline, nothing is fetched, and the list gets no adapter until a pull-to-refresh
        // succeeds.
        if (InternetUtil.isNetworkAvailable(mContext)) {
            getBannerDataFromNet();
            getHomeSectionFromNet();
        }
    }

    private void getBannerDataFromNet() {
        final StringBuilder sb = new StringBuilder("[");
        AVQuery<AVObject> query = LeanCloudManager.getAdHomeQuery();
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                // list 返回符合条件的结果，e 为错误信息对象。
                if (e == null) {
                    // An empty result hides the banner instead of showing an empty carousel. A
                    // failure only logs and leaves the banner as it was.
                    if (list.size() > 0) {
                        mBanner.setVisibility(View.VISIBLE);
                        // Clearing both lists together keeps them parallel when a refresh reloads
                        // the ads.
                        images.clear();
                        mAdHomeBeanList.clear();
                        for (AVObject ad : list) {

                            Logger.json(ad.toJSONObject().toString());

                            sb.append(ad.toJSONObject().toString() + ",");

                            // The image URL is the fixed upload path prefix followed by the ad's
                            // cover value.
                            String url = "https://images.example/upload/ad/" + ad.get("cover").toString();
                            images.add(url);
                            Gson gson = new Gson();
                            // The same JSON is mapped by Gson into an AdHomeBean so the click
                            // handler can read its type and typeId.
                            AdHomeBean adHomeBean = gson.fromJson(ad.toJSONObject().toString(), AdHomeBean.class);
                            mAdHomeBeanList.add(adHomeBean);
                        }

                        sb.deleteCharAt(sb.length() - 1);
                        sb.append("]");

                        // Setting the data and then calling start restarts the carousel with the
                        // new images.
                        mBanner.setDatas(images);
                        mBanner.start();

                    } else {
                        mBanner.setVisibility(View.GONE);
                    }

                } else {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Pull-to-refresh reruns both fetches, and each one updates only its own part of the
        // screen.
        mRefreshLayout = getMvpView().getRefreshLayout();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getBannerDataFromNet();
                getHomeSectionFromNet();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = getMvpView().getRecyclerView();
        LinearLayoutManager linearManager = new LinearLayoutManager(mContext);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);

        mRecyclerView.setFocusable(false);
    }

    /**
     * 联网获取数据
     */
    private void getHomeSectionFromNet() {
        final StringBuilder sb = new StringBuilder("[");
        AVQuery<AVObject> sections = new AVQuery<>("HomeSection");

        sections.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                // The loading indicator is hidden on success and on failure alike, before the
                // result is inspected.
                getMvpView().hideLoading();

                if (e == null) {
                    List<HomeSectionBean> mTempData = new ArrayList<>();

                    for (AVObject object : list) {
                        sb.append(object.toJSONObject().toString() + ",");

                        Logger.json(object.toJSONObject().toString());

                        HomeSectionBean homeSectionBean = new HomeSectionBean();

                        // Each server field is copied into the bean by hand. The update and
                        // creation dates become strings via Date.toString.
                        homeSectionBean.setItems(object.getList("items"));
                        homeSectionBean.setOrder(object.getInt("order"));
                        homeSectionBean.setTitle(object.getString("title"));
                        homeSectionBean.setCover(object.getString("cover"));
                        homeSectionBean.setMode(object.getString("mode"));
                        homeSectionBean.setClassName(object.getClassName());
                        homeSectionBean.setUpdatedAt(object.getUpdatedAt().toString());
                        homeSectionBean.setCreatedAt(object.getCreatedAt().toString());
                        homeSectionBean.setObjectId(object.getObjectId());
                        homeSectionBean.setStatusHidden(object.getBoolean("statusHidden"));

                        // Sections flagged statusHidden are dropped, so three sections with one
                        // hidden give a list of two.
                        if (!homeSectionBean.isStatusHidden()) {
                            mTempData.add(homeSectionBean);
                        }
                    }

                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");

                    // Ordering comes from HomeComparator, since the query sets no sort order.
                    Collections.sort(mTempData, new HomeComparator());

                    // The adapter and header are attached once. Later loads only swap the data, so
                    // the header with the banner stays in place.
                    if (mHomeMultiItemAdapter == null) {
                        mHomeMultiItemAdapter = new HomeMultiItemAdapter(mTempData);
                        mHomeMultiItemAdapter.addHeaderView(mHeader);
                        mRecyclerView.setAdapter(mHomeMultiItemAdapter);
                    } else {
                        mHomeMultiItemAdapter.setNewData(mTempData);
                    }

                } else {
                    // On failure the previous list is left untouched and only a toast is shown.
                    ToastUtil.toast(mContext, "获取数据出错，请检查网络");
                }
            }
        });
    }

    private void initBanner() {
        // The header is inflated without a parent and later handed to the adapter as its header
        // view.
        mHeader = View.inflate(mContext, R.layout.header_home, null);
        mTextNotice = (TextView) mHeader.findViewById(R.id.text_notice);
        mBanner = (Banner) mHeader.findViewById(R.id.banner_home);
        //设置banner样式
        mBanner.setIndicator(new CircleIndicator(mContext));
        //设置图片加载器
        mBanner.setAdapter(new GlideImageLoader());
        //设置banner动画效果
        mBanner.setPageTransformer(Transformer.Default);
//        设置自动轮播
        mBanner.isAutoLoop(true);
//设置轮播时间
        mBanner.setLoopTime(4000);
//设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(2);

        // position indexes mAdHomeBeanList. Ad types other than prod and prodRecommend do nothing
        // on click.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                String objectid;
                Intent intent;

                switch (mAdHomeBeanList.get(position).getType()) {
                    case "prod":    //跳转商品
                        objectid = mAdHomeBeanList.get(position).getTypeId();

                        // Both branches pass the ad's typeId as the objectId extra and slide the
                        // new page in from the right through the main activity.
                        intent = new Intent(mContext,ProdContentActivity.class);
                        intent.putExtra("objectId",objectid);
                        mContext.startActivity(intent);
                        getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right,R.anim.activity_out_right);
                        break;
                    case "prodRecommend":   //跳转推荐商品
                        objectid = mAdHomeBeanList.get(position).getTypeId();

                        intent = new Intent(mContext,ProdRecommendContentActivity.class);
                        intent.putExtra("objectId",objectid);
                        mContext.startActivity(intent);
                        getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right,R.anim.activity_out_right);
                        break;
                }
            }
        });

//        获取屏幕的宽度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The banner height is a third of the display width, so a 1080 px wide screen gives 360
        // px. The cast expects the banner's parent in header_home to be a LinearLayout.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams(); //取banner当前的布局参数
        linearParams.height = width / 3;// 高度设为屏幕宽度的三分之一

        mBanner.setLayoutParams(linearParams);

    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
        // Registering here and unregistering in detachView ties bulletin delivery to the view's
        // attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so it may touch mTextNotice, which initBanner assigns. An empty
     * bulletin leaves the notice as it was, so a shown notice is not hidden here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (!TextUtils.isEmpty(event.message.get("homeBulletin").getValue())) {
            mTextNotice.setVisibility(View.VISIBLE);
            mTextNotice.setText(event.message.get("homeBulletin").getValue());
        }
    }
}
