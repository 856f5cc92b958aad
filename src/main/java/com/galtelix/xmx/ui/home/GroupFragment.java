/*
 * Shows a scrolling list of content sections loaded from LeanCloud: either the home feed, which
 * adds a banner header and a bulletin line, or the sections of one group passed in the arguments.
 * onStart calls getSectionData, which fetches only while the init flag is false; pull-to-refresh
 * clears the flag and fetches again. Each result is cached as a JSON array through FileCache,
 * stripped of hidden rows, sorted by HomeComparator and handed to one HomeMultiItemAdapter, which
 * is created on the first success and given new data afterwards. Banner taps and section taps open
 * detail screens or links, and bulletin text arrives as an EventBus event.
 */
package com.galtelix.xmx.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.squareup.leakcanary.RefWatcher;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.manager.LeanCloudManager;
import com.galtelix.xmx.ui.MainPresenter;
import com.galtelix.xmx.ui.adapter.GlideImageLoader;
import com.galtelix.xmx.ui.adapter.HomeMultiItemAdapter;
import com.galtelix.xmx.ui.prod.MessageEvent;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.prod.WebActivity;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.CheckApkExist;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GroupFragment extends Fragment {

    @BindView(R.id.recyclerview_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.gifview)
    GifImageView mGifview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the result of the first bind, made only when the view is first inflated.
     */
    Unbinder unbinder;
    /**
     * Reassigned on every onCreateView so that onDestroyView releases the latest binding.
     */
    Unbinder unbinder1;

    private Banner mBanner;
    /**
     * Kept index-aligned with images: banner position i opens the ad at index i, so both lists are
     * cleared and refilled together.
     */
    private List<AdHomeBean> mAdHomeBeanList = new ArrayList<AdHomeBean>();
    private List<String> images = new ArrayList<String>();
    private View mHeader;
    private HomeMultiItemAdapter mHomeMultiItemAdapter;
    private TextView mTextNotice;
    private View mView;
    /**
     * Read from the "isHome" argument; true selects the home feed and banner, false selects the
     * group query.
     */
    private boolean isHome = false;
    /**
     * True once a fetch has started; it stops repeated onStart calls from refetching, and is
     * cleared by pull-to-refresh or when a callback finds the list view gone.
     */
    private boolean init = false;
    /**
     * Object id of the "group" argument; while it is null or empty no group query is made.
     */
    private String groupId;
    /**
     * Gates the analytics calls in setUserVisibleHint, which can be called before onCreate.
     */
    private boolean isCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView, so when the fragment comes back from the back stack
        // the same tree, with its adapter and header, is returned instead of being rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_group, container, false);
            unbinder = ButterKnife.bind(this, mView);
        }
        // The guard is needed because onCreateView can run several times for one instance, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        unbinder1 = ButterKnife.bind(this, mView);
        return mView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after binding, since both setup methods use the bound views.
        initRefresh();
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but getSectionData does nothing after the first fetch unless init
        // has been reset.
        getSectionData();
    }

    public void getSectionData() {
        if (!init) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                isHome = arguments.getBoolean("isHome");
            }
            getSectionFromNet();
        }
    }

    private void getSectionFromNet() {
        // Set before the request is sent, so an onStart during a pending request starts no second
        // one.
        init = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isHome = arguments.getBoolean("isHome");
            if (isHome) {
                // On the first home load initBanner builds the header and loads the banner; later
                // refreshes keep the header and only reload its data.
                if (mHeader == null) {
                    initBanner();
                } else {
                    getBannerDataFromNet();
                }
                MainPresenter.getConfigs();
                getHomeDataFromNet();
                // Returning here skips the group query, since home sections come from
                // getHomeDataFromNet.
                return;
            } else {
                // The group arrives as a Parcelable AVObject; only its object id is used.
                AVObject group = arguments.getParcelable("group");
                if (group != null) {
                    groupId = group.getObjectId();
                }
            }
        }
        // With no arguments or no group nothing is requested, so finishRefresh is not called on
        // this path.
        if (!TextUtils.isEmpty(groupId)) {
            // Collects the raw JSON of every returned row, hidden ones included, to build a JSON
            // array string for the cache.
            final StringBuilder sb = new StringBuilder("[");
            AVQuery<AVObject> avObjectAVQuery = new AVQuery<>("GroupSection");
            avObjectAVQuery.whereEqualTo("groupId", groupId)
                    .findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> list, AVException e) {
                            // The callback may run after onDestroyView has unbound the views, so
                            // each bound view is null-checked.
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh();
                            }
                            if (e == null) {
                                ArrayList<HomeSectionBean> sectionBeens = new ArrayList<>();
                                for (final AVObject avObject : list) {
                                    Logger.json(avObject.toJSONObject().toString());
                                    sb.append(avObject.toJSONObject().toString() + ",");
                                    HomeSectionBean homeSectionBean = new HomeSectionBean();
                                    homeSectionBean.setItems((List<Map<String, Object>>) avObject.getList("items"));
                                    homeSectionBean.setOrder(avObject.getInt("order"));
                                    homeSectionBean.setTitle(avObject.getString("title"));
                                    homeSectionBean.setCover(avObject.getString("cover"));
                                    homeSectionBean.setSummary(avObject.getString("summary"));
                                    homeSectionBean.setMode(avObject.getString("mode"));
                                    homeSectionBean.setClassName(avObject.getClassName());
                                    homeSectionBean.setUpdatedAt(avObject.getUpdatedAt().toString());
                                    homeSectionBean.setCreatedAt(avObject.getCreatedAt().toString());
                                    homeSectionBean.setObjectId(avObject.getObjectId());
                                    homeSectionBean.setStatusHidden(avObject.getBoolean("statusHidden"));
                                    // Hidden sections stay in the cached JSON but are left out of
                                    // the displayed list.
                                    if (!homeSectionBean.isStatusHidden()) {
                                        sectionBeens.add(homeSectionBean);
                                    }
                                }
                                // Drops the trailing comma: "[{a},{b}," becomes "[{a},{b}]" after
                                // the next append; an empty result leaves "[" (length 1) untouched
                                // and gives "[]".
                                if (sb.length() > 1) {
                                    sb.deleteCharAt(sb.length() - 1);
                                }
                                sb.append("]");
                                // The cache key joins a fixed prefix with the id, so group "abc"
                                // is stored under "groupSectionabc".
                                FileCache.saveObject(getActivity(), sb.toString(), "groupSection" + groupId);
                                // Sorts ascending by each section's order value.
                                Collections.sort(sectionBeens, new HomeComparator());
                                if (mHomeMultiItemAdapter == null) {
                                    // The view was destroyed before the reply came; clearing init
                                    // lets the next onStart fetch again.
                                    if (mRecyclerView == null) {
                                        init = false;
                                        return;
                                    }
                                    mHomeMultiItemAdapter = new HomeMultiItemAdapter(sectionBeens);
                                    if (isHome)
                                        mHomeMultiItemAdapter.addHeaderView(mHeader);
                                    mRecyclerView.setAdapter(mHomeMultiItemAdapter);
                                    // Attaches the section tap handler once, right after the
                                    // adapter is created.
                                    onTitleClick();
                                } else {
                                    // Later fetches replace the data of the existing adapter, so
                                    // the header view stays attached.
                                    mHomeMultiItemAdapter.setNewData(sectionBeens);
                                }
                            }
                        }
                    });
        }
    }

    private void initBanner() {
        if (getActivity() != null) {
            // Inflated without a parent because the adapter adds it later as a header view.
            mHeader = View.inflate(getActivity(), R.layout.header_home, null);

            mTextNotice = (TextView) mHeader.findViewById(R.id.text_notice);
            //init banner
            mBanner = (Banner) mHeader.findViewById(R.id.banner_home);
            mBanner.setIndicator(new CircleIndicator(getActivity()));
            mBanner.setAdapter(new GlideImageLoader());
            mBanner.setPageTransformer(Transformer.Default);
            mBanner.isAutoLoop(true);
            mBanner.setLoopTime(4000);
            mBanner.setIndicatorGravity(2);

            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The ad's type string picks the destination and its typeId supplies the
                    // object id or URL; unknown types are ignored.
                    switch (mAdHomeBeanList.get(position).getType()) {
                        case "prod":
                            String objectId = mAdHomeBeanList.get(position).getTypeId();
                            Intent intent = new Intent(getActivity(), ProdContentActivity.class);
                            intent.putExtra("objectId", objectId);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            break;
                        case "prodRecommend":
                            String recommendObjectId = mAdHomeBeanList.get(position).getTypeId();
                            Intent recommendIntent = new Intent(getActivity(), ProdRecommendContentActivity.class);
                            recommendIntent.putExtra("objectId", recommendObjectId);
                            getActivity().startActivity(recommendIntent);
                            getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            break;
                        case "topic":
                            String topicId = mAdHomeBeanList.get(position).getTypeId();
                            Intent topicIntent = new Intent(getActivity(), TopicContentActivity.class);
                            topicIntent.putExtra("objectId", topicId);
                            getActivity().startActivity(topicIntent);
                            getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            break;
                        // For links the typeId is a URL, routed by host in dealUrl.
                        case "link":
                            String url = mAdHomeBeanList.get(position).getTypeId();
                            dealUrl(url);
                            break;
                        default:
                            break;
                    }
                }
            });
//            获取屏幕的宽度
            WindowManager wm = (WindowManager) XmxApplication.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
            // The banner height is one third of the screen width, e.g. 1080 px wide gives 360 px.
            linearParams.height = width / 3;
            mBanner.setLayoutParams(linearParams);

            //load data
            getBannerDataFromNet();
        }
    }

    private void initRefresh() {
        try {
            // Animated refresh header, played at four times its normal speed.
            final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.mipmap.gif_header_repast);
            mGifDrawable.setSpeed(4.0f);
            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Restarting at the end of each loop keeps the animation running for as long
                    // as the header is shown.
                    mGifDrawable.reset();
                    mGifDrawable.start();
                }
            });
            mGifview.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            // If the GIF cannot be loaded the image view stays empty, but the refresh listener
            // below is still set.
            e.printStackTrace();
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing init is what lets getSectionData fetch again; each fetch callback ends
                // the refresh animation.
                init = false;
                getSectionData();
            }


        });
    }

    public void refresh() {
        // Starts the refresh animation, which calls the listener above and so reloads the data.
        mRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
        // Taking focus away from the list stops it from grabbing focus and scrolling on its own.
        mRecyclerView.setFocusable(false);
    }

    /**
     * 轮播图数据
     */
    private void getBannerDataFromNet() {
        AVQuery<AVObject> query = LeanCloudManager.getAdHomeQuery();
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // An empty result hides the banner and leaves the old lists as they are.
                    if (list.size() > 0) {
                        mBanner.setVisibility(View.VISIBLE);
                        images.clear();
                        mAdHomeBeanList.clear();
                        for (AVObject ad : list) {
                            Logger.json(ad.toJSONObject().toString());
                            // Each image URL is a fixed prefix followed by the ad's "cover" field.
                            String url = "https://images.example/upload/ad/" + ad.get("cover").toString();
                            images.add(url);
                            Gson gson = new Gson();
                            // The whole row is mapped onto AdHomeBean with Gson, which supplies
                            // the type and typeId read on click.
                            AdHomeBean adHomeBean = gson.fromJson(ad.toJSONObject().toString(), AdHomeBean.class);
                            mAdHomeBeanList.add(adHomeBean);
                        }
                        mBanner.setDatas(images);
                        mBanner.start();
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }
                } else {
                    // Errors are only logged; the banner keeps whatever it showed before.
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    private void getHomeDataFromNet() {
        final StringBuilder sb = new StringBuilder("[");
        AVQuery<AVObject> objectAVQuery = new AVQuery<>("HomeSection");
        objectAVQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Ends the pull-to-refresh animation for the home feed, whether the query
                // succeeded or failed.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (e == null) {
                    ArrayList<HomeSectionBean> sectionBeens = new ArrayList<HomeSectionBean>();
                    for (final AVObject avObject : list) {
                        Logger.json(avObject.toJSONObject().toString());
                        sb.append(avObject.toJSONObject().toString() + ",");
                        HomeSectionBean homeSectionBean = new HomeSectionBean();
                        homeSectionBean.setItems((List<Map<String, Object>>) avObject.getList("items"));
                        homeSectionBean.setOrder(avObject.getInt("order"));
                        homeSectionBean.setTitle(avObject.getString("title"));
                        homeSectionBean.setCover(avObject.getString("cover"));
                        homeSectionBean.setSummary(avObject.getString("summary"));
                        homeSectionBean.setMode(avObject.getString("mode"));
                        homeSectionBean.setClassName(avObject.getClassName());
                        homeSectionBean.setUpdatedAt(avObject.getUpdatedAt().toString());
                        homeSectionBean.setCreatedAt(avObject.getCreatedAt().toString());
                        homeSectionBean.setObjectId(avObject.getObjectId());
                        homeSectionBean.setStatusHidden(avObject.getBoolean("statusHidden"));
                        if (!homeSectionBean.isStatusHidden()) {
                            sectionBeens.add(homeSectionBean);
                        }
                    }
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append("]");
                    // Home data shares the group cache prefix, stored under "groupSectionhome".
                    FileCache.saveObject(getActivity(), sb.toString(), "groupSection" + "home");
                    Collections.sort(sectionBeens, new HomeComparator());
                    if (mHomeMultiItemAdapter == null) {
                        if (mRecyclerView == null) {
                            init = false;
                            return;
                        }
                        mHomeMultiItemAdapter = new HomeMultiItemAdapter(sectionBeens);
                        if (isHome)
                            mHomeMultiItemAdapter.addHeaderView(mHeader);
                        // The click handler is attached before setAdapter here; either order works
                        // because the adapter already exists.
                        onTitleClick();
                        mRecyclerView.setAdapter(mHomeMultiItemAdapter);
                    } else {
                        mHomeMultiItemAdapter.setNewData(sectionBeens);
                    }
                }
            }
        });
    }

    private void onTitleClick() {
        mHomeMultiItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<HomeSectionBean> data = (ArrayList) adapter.getData();
                HomeSectionBean homeSectionBean = data.get(position);
                // Only sections whose item type is 3 react to taps; taps on all other sections are
                // ignored.
                if (homeSectionBean.getItemType() == 3) {
                    ArrayList<String> ids = new ArrayList<>();
                    // Collects each item's "typeId" in list order for the expanded screen.
                    for (Map<String, String> item : homeSectionBean.getItems()) {
                        ((ArrayList) ids).add(item.get("typeId"));
                    }
                    String title = homeSectionBean.getTitle();
                    String summary = homeSectionBean.getSummary();
                    Intent intent = new Intent(getActivity(), ExpandActivity.class);
                    intent.putStringArrayListExtra("data", ids);
                    // An empty or null title is sent as a single space and an empty summary as an
                    // empty string, so the receiving screen always gets both extras.
                    if (title == null || TextUtils.isEmpty(title)) {
                        intent.putExtra("title", " ");
                    } else {
                        intent.putExtra("title", title);
                    }
                    if (summary == null || TextUtils.isEmpty(summary)) {
                        intent.putExtra("summary", "");
                    } else {
                        intent.putExtra("summary", summary);
                    }
                    // The type of the first item stands for the whole section.
                    intent.putExtra("type", (String) homeSectionBean.getItems().get(0).get("type"));
                    startActivity(intent);
                }
            }
        });
    }

    private void dealUrl(final String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // The host picks the route: two shop hosts may go to an installed app, a third group goes
        // to the SDK web view, and every other host opens in WebActivity.
        if (host.contains("taobao") || host.contains("tmall")) {
            if (CheckApkExist.checkTaobaoExist(getActivity())) {
                Intent intent = new Intent();
                String mUrl = url.substring(scheme.length());
                Uri mUri = Uri.parse("taobao" + mUrl);
                intent.setData(mUri);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } else if (host.contains("jd")) {
            try {

                // Opened through the Kepler SDK web view; its overflow exception is only printed.
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "kepler_customer_Info");
            } catch (KeplerBufferOverflowException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the home instance shows the bulletin, since mTextNotice exists only after
        // initBanner; an empty value leaves the notice as it was.
        if (isHome && !TextUtils.isEmpty(event.message.get("homeBulletin").getValue())) {
            mTextNotice.setVisibility(View.VISIBLE);
            mTextNotice.setText(event.message.get("homeBulletin").getValue());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page start and end are reported to Umeng analytics only after onCreate, each time
        // visibility changes.
        if (isCreated) {
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(getClass().getName());
            } else {
                MobclickAgent.onPageEnd(getClass().getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, because mView is kept across view recreation and the
        // registration from onCreateView stays valid until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
        RefWatcher refWatcher = XmxApplication.refWatcher;
        // Hands the destroyed fragment to LeakCanary so it reports the fragment if it stays
        // reachable.
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the network callbacks null-check them.
        unbinder1.unbind();
    }
}
