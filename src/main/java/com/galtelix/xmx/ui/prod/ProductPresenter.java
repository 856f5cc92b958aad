/*
 * Drives a product recommendation feed: a header with an image banner, a bulletin line and tag
 * chips above a paged list of recommendation cards. On start the presenter wires the refresh
 * layout, header and list, then shows whatever feed was cached on disk and, when the network is
 * available, fetches banner ads and the newest recommendations. Each recommendation has its linked
 * products fetched separately, and the JSON of both is written back to the disk cache. Pinned
 * ("stick") items are spliced into the freshly loaded page at their own positions. Bulletin text
 * and tags come from configuration events received through EventBus while the view is attached.
 */
package com.galtelix.xmx.ui.prod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.manager.LeanCloudManager;
import com.galtelix.xmx.ui.MainPresenter;
import com.galtelix.xmx.ui.adapter.GlideImageLoader;
import com.galtelix.xmx.ui.adapter.ProdRecommendRecyclerViewAdapter;
import com.galtelix.xmx.ui.home.AdHomeBean;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.CheckApkExist;
import com.galtelix.xmx.util.DensityUtil;
import com.galtelix.xmx.util.InternetUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter for the product view; start() must run after attachView so that getMvpView() returns
 * the view whose header, refresh layout and list it binds.
 */
public class ProductPresenter extends BasePresenter<ProductView> {
    private Context mContext;
    /**
     * Header view taken from the view; it holds the banner, tag flexbox and notice text, and is
     * added as the adapter's header.
     */
    private View header;
    private ProductView mView;
    /**
     * Backing list of the recommendation adapter, shared by the disk load, the network refresh and
     * the pinned-item splice; created lazily by whichever of the first two runs first.
     */
    private List<ProdRecommendBean> mRecommendBeanList;
    private ProdRecommendRecyclerViewAdapter mRecommendRecyclerViewAdapter;
    /**
     * Parsed ads in the same order as images, so a banner click position indexes both lists.
     */
    private List<AdHomeBean> mAdHomeBeanList;
    /**
     * Banner image URLs, one per entry of mAdHomeBeanList.
     */
    private List<String> images;
    private Banner mBanner;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerViewProd;
    private FlexboxLayout mFlexboxLayout;
    private TextView mTextNotice;
    /**
     * Creation time of the oldest unpinned recommendation loaded so far; load-more asks only for
     * items older than this.
     */
    private Date lastItemCreateAt;
    /**
     * Products fetched per recommendation, keyed by the recommendation's object id.
     */
    private HashMap<String, List<ProdBean>> prodsCache;

    /**
     * Only stores the context; all setup waits for start().
     */
    public ProductPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Order matters: the refresh layout, header and list must be bound before the disk load,
     * because that load builds the adapter and sets it on mRecyclerViewProd, which
     * initRecyclerViewProd assigns.
     */
    @Override
    public void start() {
        prodsCache = new HashMap<>();
        mView = getMvpView();
        header = mView.getHeader();
        images = new ArrayList<>();
        mAdHomeBeanList = new ArrayList<>();
        initRefreshLayout();
        initHeader();
        initRecyclerViewProd();
        getProdRecommendFormDisk();
    }

    /**
     * Replaces the banner contents with the latest ads; on a query error the old banner stays as
     * it was and the message is logged.
     */
    private void getAdProdFromNet() {
        LeanCloudManager.getAdProdQuery().findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // Both lists are cleared together so they stay index-aligned after a refresh.
                    mAdHomeBeanList.clear();
                    images.clear();
                    for (AVObject ad : list) {
                        // Each ad's image URL is its "cover" field appended to a fixed upload
                        // path.
                        String url = "https://cdn.example/upload/ad/" + ad.get("cover").toString();
                        images.add(url);
                        Gson gson = new Gson();
                        // The whole ad record is turned into a bean via its JSON form, so
                        // AdHomeBean fields follow the server field names.
                        AdHomeBean adHomeBean = gson.fromJson(ad.toJSONObject().toString(), AdHomeBean.class);
                        mAdHomeBeanList.add(adHomeBean);
                    }
                    // The banner is shown only when at least one ad arrived; an empty result hides
                    // it rather than showing a blank slider.
                    if (mAdHomeBeanList.size() > 0) {
                        mBanner.setVisibility(View.VISIBLE);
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

    /**
     * Pull-to-refresh reloads configuration, banner ads and the first page of recommendations.
     */
    private void initRefreshLayout() {
        mRefreshLayout = mView.getRefreshLayout();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Configuration is reloaded too; in this file bulletin and tag changes arrive
                // through onMessageEvent.
                MainPresenter.getConfigs();
                getAdProdFromNet();
                getProdRecommendFromNet();
            }
        });
    }

    /**
     * Loads the first page: the ten newest recommendations that are not pinned.
     */
    private void getProdRecommendFromNet() {
        AVQuery<AVObject> avQuery = new AVQuery<>("ProdRecommend");
        // whereNotEqualTo keeps items whose stick flag is false or absent; pinned items are
        // fetched separately in getStickData.
        avQuery.whereNotEqualTo("stick", true).orderByDescending("createdAt").limit(10);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The loading indicator is hidden whether or not the query succeeded.
                mView.hideLoading();
                if (e == null) {
                    onSuccess(list);
                } else {
                    ToastUtil.toast(mContext, "获取数据出错，请检查网络");
                }
            }
        });
    }

    /**
     * Rebuilds the feed from a fresh first page, saves the raw page to disk and then merges in
     * pinned items.
     */
    private void onSuccess(List<AVObject> list) {
        if (mRecommendBeanList == null) {
            mRecommendBeanList = new ArrayList<>();
        }
        // Clearing instead of creating a new list keeps the same instance an existing adapter
        // already holds.
        mRecommendBeanList.clear();
        StringBuilder sb = new StringBuilder("[");
        for (AVObject object : list) {
            // Always set to the last (oldest) item of the page, which is the cursor for
            // onLoadMore; with an empty page it keeps its previous value.
            lastItemCreateAt = list.get(list.size() - 1).getCreatedAt();
            // Each object's string form is collected into a JSON array text;
            // getProdRecommendFormDisk later reads these back with AVObject.parseAVObject.
            sb.append(object.toString() + ",");
            ProdRecommendBean prodRecommendBean = parserProdRecommend(object);
            // Starts an asynchronous product fetch per card; the bean fills in its products later,
            // so cards may first show without them.
            setProds(prodRecommendBean, object);
            mRecommendBeanList.add(prodRecommendBean);
        }
        // Drops the trailing comma; with an empty page the saved text is just "[]".
        if (!list.isEmpty()) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        FileCache.saveObject(mContext, sb.toString(), "ProdRecommend");
        // The pinned query runs only after the unpinned page is in the list, because pinned items
        // are inserted by index into it.
        getStickData();
    }

    /**
     * Copies the recommendation fields from a cloud object into a bean; used both for network
     * results and for objects parsed back from the disk cache.
     */
    private ProdRecommendBean parserProdRecommend(AVObject object) {
        ProdRecommendBean prodRecommendBean = new ProdRecommendBean();
        prodRecommendBean.setTags(object.getList("tags"));
        prodRecommendBean.setProdIds(object.getList("prodIds"));
        prodRecommendBean.setStickPosition(object.getInt("stickPosition"));
        prodRecommendBean.setViewCount(object.getInt("viewCount"));
        prodRecommendBean.setLotteryIntervalSecs(object.getInt("lotteryIntervalSecs"));
        prodRecommendBean.setSeqLottery(object.getInt("seqLottery"));
        prodRecommendBean.setLikeCount(object.getInt("likeCount"));
        prodRecommendBean.setContent(object.getString("content"));
        // Timestamps are read as strings from the object's JSON form; if either key is missing the
        // JSON error is printed and the remaining fields are still set.
        try {
            prodRecommendBean.setCreatedAt(object.toJSONObject().getString("createdAt"));
            prodRecommendBean.setUpdatedAt(object.toJSONObject().getString("updatedAt"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prodRecommendBean.setCover(object.getString("cover"));
        prodRecommendBean.setTitle(object.getString("title"));
        prodRecommendBean.setMode(object.getString("mode"));
        prodRecommendBean.setSummary(object.getString("summary"));
        prodRecommendBean.setObjectId(object.getObjectId());
        prodRecommendBean.setClassName(object.getClassName());
        prodRecommendBean.setStick(object.getBoolean("stick"));
        prodRecommendBean.setOpenLottery(object.getBoolean("openLottery"));
        return prodRecommendBean;
    }

    /**
     * Fetches up to ten pinned recommendations and inserts each at its stickPosition, then hands
     * the list to the adapter.
     */
    private void getStickData() {
        AVQuery<AVObject> avQuery = new AVQuery<>("ProdRecommend");
        // Ascending stickPosition means lower positions are inserted first, so each later index
        // counts the pinned items already placed: with positions 0 and 2 on a ten-item page, the
        // first lands at index 0 and the second at index 2 of the eleven-item list.
        avQuery.whereEqualTo("stick", true).orderByAscending("stickPosition").limit(10);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (AVObject object : list) {
                        ProdRecommendBean prodRecommendBean = parserProdRecommend(object);
                        int size = mRecommendBeanList.size();
                        // Inserting at index size appends, so a position equal to the list size is
                        // allowed; a pinned item with stickPosition 12 on a ten-item list is
                        // skipped and gets no product fetch.
                        if (prodRecommendBean.getStickPosition() <= size) {
                            setProds(prodRecommendBean, object);
                            mRecommendBeanList.add(prodRecommendBean.getStickPosition(), prodRecommendBean);
                        }
                    }
                } else {
                    Logger.e(e.getMessage());
                }
                // Runs on failure too, so the unpinned page is still shown if the pinned query
                // fails.
                setRecommendRecyclerViewAdapter();
            }
        });
    }

    /**
     * Creates and wires the adapter on first use; later refreshes only hand it the list again.
     */
    private void setRecommendRecyclerViewAdapter() {
        if (mRecommendRecyclerViewAdapter == null) {
            mRecommendRecyclerViewAdapter = new ProdRecommendRecyclerViewAdapter(mRecommendBeanList);
            mRecommendRecyclerViewAdapter.addHeaderView(header);
            mRecyclerViewProd.setAdapter(mRecommendRecyclerViewAdapter);
            mRecommendRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ProdRecommendContentActivity.class);
                    // The clicked card's object id is read from the shared list, which the adapter
                    // also holds.
                    intent.putExtra("objectId", mRecommendBeanList.get(position).getObjectId());
                    mContext.startActivity(intent);
                    getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            });
            // Paging is hooked only when the adapter is created here or from the disk cache.
            mRecommendRecyclerViewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore();
                }
            });
        } else {
            // Passes the same list instance back so the adapter redraws with the refreshed and
            // spliced contents.
            mRecommendRecyclerViewAdapter.setNewData(mRecommendBeanList);
        }
    }

    /**
     * Loads the products a recommendation points to, stores them on the bean and in prodsCache,
     * and caches their JSON on disk under "prod" plus the recommendation id.
     */
    private void setProds(final ProdRecommendBean prodRecommendBean, final AVObject object) {
        AVQuery<AVObject> avQuery = new AVQuery<>("Prod");
        // The query returns matches in server order, so the loop below restores the order of
        // prodIds.
        avQuery.whereContainedIn("objectId", prodRecommendBean.getProdIds());
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    StringBuilder sbProd = new StringBuilder("[");
                    if (list.size() > 0) {
                        List<ProdBean> prods = new ArrayList<>();
                        // keep the order given by prodIds
                        for (String id : prodRecommendBean.getProdIds()) {
                            for (AVObject prodObject : list) {
                                if (id.equals(prodObject.getObjectId())) {
                                    ProdBean prodBean = parserProd(prodObject);
                                    ProdBean prod = parserProd(prodObject);
                                    prods.add(prodBean);
                                    // The same products, in the same order, are written out as
                                    // JSON for the disk cache.
                                    sbProd.append(prodObject.toJSONObject().toString() + ",");
                                    break;
                                }
                            }
                        }
                        sbProd.deleteCharAt(sbProd.length() - 1);
                        sbProd.append("]");
                        prodRecommendBean.setProds(prods);
                        prodsCache.put(object.getObjectId(), prods);
                        // The adapter may not exist yet when the first page's products arrive; it
                        // picks them up from the beans once it is built.
                        if (mRecommendRecyclerViewAdapter != null) {
                            mRecommendRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no matching products the cache entry becomes "[]", which the disk
                        // loader treats as having no products.
                        sbProd.append("]");
                        prodRecommendBean.setProds(new ArrayList<ProdBean>());
                    }
                    // Saved even when empty, so a stale product list for this recommendation is
                    // overwritten.
                    FileCache.saveObject(mContext, sbProd.toString(), "prod" + object.getObjectId());
                } else {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Copies product fields into a bean; the two timestamps come from Date.toString, not the
     * server's JSON string form used for recommendations.
     */
    private ProdBean parserProd(AVObject object) {
        ProdBean prodBean = new ProdBean();
        prodBean.setImages(object.getList("images"));
        prodBean.setTags(object.getList("tags"));
        prodBean.setObjectId(object.getObjectId());
        prodBean.setSource(object.getString("source"));
        prodBean.setUrl(object.getString("url"));
        prodBean.setUpdatedAt(object.getUpdatedAt().toString());
        prodBean.setCreatedAt(object.getCreatedAt().toString());
        prodBean.setClassName(object.getClassName());
        prodBean.setCover(object.getString("cover"));
        prodBean.setOrder(object.getInt("order"));
        prodBean.setPrice(object.getString("price"));
        prodBean.setTitle(object.getString("title"));
        prodBean.setViewCount(object.getInt("viewCount"));
        prodBean.setLikeCount(object.getInt("likeCount"));
        return prodBean;
    }

    /**
     * Fetches the next ten unpinned recommendations older than lastItemCreateAt and appends them
     * to the adapter.
     */
    private void onLoadMore() {
        AVQuery<AVObject> query = new AVQuery<>("ProdRecommend");
        // For example, if the oldest card shown was created at time T, this asks for the ten
        // newest unpinned items created strictly before T.
        query.whereNotEqualTo("stick", true).whereLessThan("createdAt", lastItemCreateAt).orderByDescending("createdAt").limit(10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // The cursor moves to the oldest item of this page before the beans are built.
                    if (list.size() > 0) {
                        lastItemCreateAt = list.get(list.size() - 1).getCreatedAt();
                    } else {
                        // An empty page ends paging, and the adapter stops asking for more.
                        mRecommendRecyclerViewAdapter.loadMoreEnd();
                        return;
                    }
                    List<ProdRecommendBean> newData = new ArrayList<>();
                    for (AVObject object : list) {
                        ProdRecommendBean prodRecommendBean = parserProdRecommend(object);
                        setProds(prodRecommendBean, object);
                        newData.add(prodRecommendBean);
                    }
                    // addData appends through the adapter; pinned items are not re-spliced on
                    // later pages.
                    mRecommendRecyclerViewAdapter.addData(newData);
                    mRecommendRecyclerViewAdapter.loadMoreComplete();
                } else {
                    Logger.e(e.getMessage());
                    // Marks this page as failed through the adapter.
                    mRecommendRecyclerViewAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Binds the header widgets and configures the banner: circle indicator, image loading through
     * GlideImageLoader, automatic looping every 3000 ms.
     */
    private void initHeader() {
        mBanner = (Banner) header.findViewById(R.id.banner_prod_recommend);
        mBanner.setIndicator(new CircleIndicator(mContext));
        mBanner.setAdapter(new GlideImageLoader());
        mBanner.setPageTransformer(Transformer.Default);
        mBanner.isAutoLoop(true);
        mBanner.setLoopTime(3000);
        mBanner.setIndicatorGravity(2);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The ad's type decides the target: a product, a recommendation or a topic opens
                // its screen with the ad's typeId as objectId, a link goes through dealUrl, and
                // any other type does nothing.
                switch (mAdHomeBeanList.get(position).getType()) {
                    case "prod":
                        String objectId = mAdHomeBeanList.get(position).getTypeId();
                        Intent intent = new Intent(mContext, ProdContentActivity.class);
                        intent.putExtra("objectId", objectId);
                        mContext.startActivity(intent);
                        getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                        break;
                    case "prodRecommend":
                        String recommendObjectId = mAdHomeBeanList.get(position).getTypeId();
                        Intent recommendIntent = new Intent(mContext, ProdRecommendContentActivity.class);
                        recommendIntent.putExtra("objectId", recommendObjectId);
                        mContext.startActivity(recommendIntent);
                        getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                        break;
                    case "topic":
                        String topicId = mAdHomeBeanList.get(position).getTypeId();
                        Intent topicIntent = new Intent(mContext, TopicContentActivity.class);
                        topicIntent.putExtra("objectId", topicId);
                        mContext.startActivity(topicIntent);
                        break;
                    // For link ads the typeId field holds the URL itself.
                    case "link":
                        String url = mAdHomeBeanList.get(position).getTypeId();
                        dealUrl(url);
                        break;
                }
            }
        });
        // The tag container and notice text are filled later by onMessageEvent.
        mFlexboxLayout = (FlexboxLayout) header.findViewById(R.id.flexbox_prod_tag);
        mTextNotice = (TextView) header.findViewById(R.id.text_notice);
    }

    /**
     * Vertical list with over-scroll glow turned off.
     */
    private void initRecyclerViewProd() {
        mRecyclerViewProd = mView.getRecyclerView();
        mRecyclerViewProd.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerViewProd.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewProd.setLayoutManager(linearLayoutManager);
        // Not focusable, so the list does not take focus away from other views.
        mRecyclerViewProd.setFocusable(false);
    }

    /**
     * Shows the cached feed immediately if there is one, then refreshes from the network when it
     * is available.
     */
    private void getProdRecommendFormDisk() {
        String prodRecommend = (String) FileCache.readObject("ProdRecommend", mContext);
        if (prodRecommend != null && !TextUtils.isEmpty(prodRecommend)) {
            try {
                JSONArray jsonArray = new JSONArray(prodRecommend);
                int i = 0;
                for (; i < jsonArray.length(); i++) {
                    // Each cached entry is the string form saved by onSuccess and is turned back
                    // into a cloud object before the same field parsing as network data.
                    AVObject object = AVObject.parseAVObject(jsonArray.get(i).toString());
                    ProdRecommendBean prodRecommendBean = parserProdRecommend(object);
                    String prod = (String) FileCache.readObject("prod" + prodRecommendBean.getObjectId(), mContext);
                    // Products are restored only when a non-empty cached array exists; otherwise
                    // the card keeps no product list until setProds runs.
                    if (!TextUtils.isEmpty(prod) && !prod.equals("[]")) {
                        JSONArray prodArray = new JSONArray(prod);
                        List<ProdBean> prods = new ArrayList<>();
                        for (int j = 0; j < prodArray.length(); j++) {
                            Gson gsonProd = new Gson();
                            ProdBean prodBean = gsonProd.fromJson(prodArray.get(j).toString(), ProdBean.class);
                            prods.add(prodBean);
                        }
                        prodRecommendBean.setProds(prods);
                    }
                    // Created lazily here because start() does not create this list.
                    if (mRecommendBeanList == null) {
                        mRecommendBeanList = new ArrayList<>();
                    }
                    mRecommendBeanList.add(prodRecommendBean);
                }
                // The adapter is built here only when the cache parsed without an exception, so a
                // later onSuccess reuses it instead of creating another.
                mRecommendRecyclerViewAdapter = new ProdRecommendRecyclerViewAdapter(mRecommendBeanList);
                mRecommendRecyclerViewAdapter.addHeaderView(header);
                mRecommendRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, ProdRecommendContentActivity.class);
                        intent.putExtra("objectId", mRecommendBeanList.get(position).getObjectId());
                        mContext.startActivity(intent);
                        getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                    }
                });
                mRecyclerViewProd.setAdapter(mRecommendRecyclerViewAdapter);
                mRecommendRecyclerViewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        onLoadMore();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // refresh from the network once the cached data has been shown
                if (InternetUtil.isNetworkAvailable(mContext)) {
                    getAdProdFromNet();
                    getProdRecommendFromNet();
                }
            }
        } else {
            // With nothing cached and no network nothing loads; the list keeps no adapter until a
            // pull-to-refresh succeeds.
            if (InternetUtil.isNetworkAvailable(mContext)) {
                getAdProdFromNet();
                getProdRecommendFromNet();
            }
        }
    }

    /**
     * Runs on the main thread, so it can update header views directly; it is only received between
     * attachView and detachView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The notice is shown only when the "prodBulletin" value is non-empty; an empty value
        // leaves any earlier text and visibility unchanged.
        if (!TextUtils.isEmpty(event.message.get("prodBulletin").getValue())) {
            mTextNotice.setVisibility(View.VISIBLE);
            mTextNotice.setText(event.message.get("prodBulletin").getValue());
        }
        // Old chips are removed first so repeated events do not stack duplicate tags.
        mFlexboxLayout.removeAllViews();
        // Each "prodTags" value becomes one clickable chip; with no values the whole container is
        // hidden.
        if (event.message.get("prodTags").getValues().size() > 0) {
            mFlexboxLayout.setVisibility(View.VISIBLE);
            for (final String text : event.message.get("prodTags").getValues()) {
                TextView textView = createNewFlexItemTextView(text);
                mFlexboxLayout.addView(textView);
            }
        } else {
            mFlexboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for events once a view is attached; detachView unregisters, so attach and detach
     * must come in pairs.
     */
    @Override
    public void attachView(ProductView mvpView) {
        super.attachView(mvpView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one tag chip that opens the product list for its tag when clicked.
     */
    private TextView createNewFlexItemTextView(final String text) {
        final TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        textView.setBackgroundResource(R.drawable.text_prod_tag_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProdsActivity.class);
                intent.putExtra("tag", text);
                mContext.startActivity(intent);
                getMvpView().getMainActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        // Dimensions are given in dp and turned into pixels, so the chips keep their size across
        // screen densities: 8 dp top and bottom padding, 16 dp at the sides.
        int padding = DensityUtil.dip2px(mContext, 8);
        int paddingLeftAndRight = DensityUtil.dip2px(mContext, 16);
        ViewCompat.setPaddingRelative(textView, paddingLeftAndRight, padding, paddingLeftAndRight, padding);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(mContext, 8);
        int marginTop = DensityUtil.dip2px(mContext, 8);
        // Only top and end margins are set, which spaces chips on the same row and between rows.
        layoutParams.setMargins(0, marginTop, margin, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Opens an ad link by its host: store links in their app when it is installed, otherwise in
     * the in-app web screen; "jd" hosts through the Kepler web view service; any other host in the
     * in-app web screen.
     */
    private void dealUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Matching is by substring, so any host that contains these words takes this path.
        if (host.contains("taobao") || host.contains("tmall")) {
            if (CheckApkExist.checkTaobaoExist(mContext)) {
                // open the link in the Taobao app by swapping the scheme
                Intent intent = new Intent();
                String mUrl = url.substring(scheme.length());
                Uri mUri = Uri.parse("taobao" + mUrl);
                // The intent carries only data and no action or component.
                intent.setData(mUri);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        } else if (host.contains("jd")) {
            try {
                // Errors raised by the Kepler call are caught and printed, so the click simply
                // does nothing visible.
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "kepler_customer_Info");
            } catch (KeplerBufferOverflowException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }
}
