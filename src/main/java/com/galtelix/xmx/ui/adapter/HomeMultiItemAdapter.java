/*
 * Renders the home page as a list of sections. Each HomeSectionBean's item type picks one of three
 * layouts: a vertical list, a two-column grid or a horizontal row. convert first draws the shared
 * section header (cover, title, summary), then hands the nested RecyclerView to dealCol1, dealCol2
 * or dealRow, which build a child adapter over the section's item maps. Each item map carries a
 * "type" and a "typeId"; clicks on child items use them to open one of three detail activities
 * with the id as "objectId". For product rows, setProds fills the shared AVObjectCache in one
 * batch, from the network or from FileCache, before the row adapter is attached.
 */
package com.galtelix.xmx.ui.adapter;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.cache.AVObjectCache;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.ui.home.HomeSectionBean;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.InternetUtil;
import com.galtelix.xmx.util.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeMultiItemAdapter extends BaseMultiItemQuickAdapter<HomeSectionBean, BaseViewHolder> {

    /**
     * Each field holds the adapter created by the most recent bind of its kind; every bind
     * replaces it, so neither belongs to a particular section.
     */
    HomeCol1Adapter mHomeCol1Adapter;
    HomeRowItemAdapter mHomeRowItemAdapter;

    public HomeMultiItemAdapter(List<HomeSectionBean> data) {
        super(data);
        // View types 1, 2 and 3 must match the values HomeSectionBean reports and the cases in
        // convert's switch.
        addItemType(1, R.layout.item_home_col_1);
        addItemType(2, R.layout.item_home_col_2);
        addItemType(3, R.layout.item_home_row);
    }




    @Override
    protected void convert(BaseViewHolder helper, HomeSectionBean item) {
        // Registers the header title and cover as child-click targets, reported through the
        // adapter's item-child click listener rather than handled here.
        helper.addOnClickListener(R.id.text_title);
        helper.addOnClickListener(R.id.image_cover);
        // Each visibility is set both ways because holders are recycled and would otherwise keep
        // the previous section's state.
        if (item.getCover() != null && !TextUtils.isEmpty(item.getCover())) {
            helper.setVisible(R.id.image_cover, true);

            Glide.with(mContext)
                    .load("https://media.example/upload/home/" + item.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into((ImageView) helper.getView(R.id.image_cover));

        } else {
            helper.setVisible(R.id.image_cover, false);
        }
        // The title appears only when the cover is null. With cover "" and title "Deals", the
        // cover is hidden because it is empty, and the title stays hidden too because the cover is
        // not null.
        if (item.getTitle() != null && !TextUtils.isEmpty(item.getTitle()) && item.getCover() == null) {
            helper.setVisible(R.id.text_title, true);
            helper.setText(R.id.text_title, item.getTitle());
        } else {
            helper.setVisible(R.id.text_title, false);
        }
        if (item.getSummary() != null && !TextUtils.isEmpty(item.getSummary())) {
            helper.setVisible(R.id.text_summary, true);
            helper.setText(R.id.text_summary, item.getSummary());
        } else {
            helper.setVisible(R.id.text_summary, false);
        }

        // Any other view type gets only the header and no nested list.
        switch (helper.getItemViewType()) {
            case 1:
                dealCol1(helper, item);
                break;
            case 2:
                dealCol2(helper, item);
                break;
            case 3:
                dealRow(helper, item);
                break;
        }
    }

    /**
     * The first item's type picks the adapter for the whole grid, so the section must hold at
     * least one item. A type other than the three handled leaves the grid's adapter unchanged.
     */
    private void dealCol2(BaseViewHolder helper, final HomeSectionBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview_col_2);
        initCol2RecyclerView(recyclerView);
        switch (item.getItems().get(0).get("type")) {
            case "prod":
                HomeCol2ProdAdapter homeCol2ProdAdapter = new HomeCol2ProdAdapter(item.getItems());
                homeCol2ProdAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        goToProdContent(item.getItems().get(position).get("typeId"));
                    }
                });
                recyclerView.setAdapter(homeCol2ProdAdapter);
                break;
            case "topic":
            // Topic and recommendation items share one adapter. Its click handler checks each
            // item's own type, so a grid that mixes the two still opens the right screen.
            case "prodRecommend":
                HomeCol2CommendAdapter homeCol2CommendAdapter = new HomeCol2CommendAdapter(item.getItems());
                homeCol2CommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (item.getItems().get(position).get("type").equals("topic")) {
                            goToTopicContent(item.getItems().get(position).get("typeId"));
                        } else {
                            goToProdRecommendContent(item.getItems().get(position).get("typeId"));
                        }

                    }
                });
                recyclerView.setAdapter(homeCol2CommendAdapter);
                break;
        }


    }

    /**
     * Runs on every bind, giving the recycled grid a fresh two-column layout manager and animator.
     */
    private void initCol2RecyclerView(RecyclerView recyclerView) {
        //列数
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 2);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(gridManager);


    }

    private void dealRow(BaseViewHolder helper, final HomeSectionBean item) {
        final List<Map<String, String>> items = item.getItems();
        RecyclerView recyclerView = helper.getView(R.id.recyclerview_row);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Decorations pile up on a recycled RecyclerView, so the divider is added only on the
        // first bind of that view.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));
        }
        // The section object is stored on the view so the batch query in setProds can tell, when
        // it answers, whether this RecyclerView still shows the same section.
        recyclerView.setTag(R.id.recyclerview_row, item);

        // An empty section attaches no adapter. Otherwise the first item's type decides the path
        // for the whole row.
        if (item.getItems().size() > 0) {

            if (item.getItems().get(0).get("type").equals("prod")) {
                setProds(item, recyclerView, items);
            } else {
                mHomeRowItemAdapter = new HomeRowItemAdapter(items);
                XmxApplication.refWatcher.watch(mHomeRowItemAdapter);
                recyclerView.setAdapter(mHomeRowItemAdapter);
                mHomeRowItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        onClick(items, position);
                    }
                });
            }
        }
    }

    private void setProds(final HomeSectionBean item, final RecyclerView recyclerView, final List<Map<String, String>> items) {


        // Ids keep item order; the batch query and the cache checks use each one independently.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.get(i).get("typeId"));
        }

        if (InternetUtil.isNetworkAvailable(mContext)) { //网络状况良好，查询网络
            // One uncached id is enough to trigger the batch query for the whole row.
            boolean isNeed = false;
            for (String id : ids) {
                if (AVObjectCache.getInstance().get(id) == null) {
                    isNeed = true;
                    break;
                }
            }
            if (isNeed) {

                // The query limit is 100 or the number of ids, whichever is larger. For example,
                // 30 ids use a limit of 100 and 150 ids use a limit of 150, so every requested
                // product can come back in one page.
                int size = 100;
                if(ids.size()>100){
                    size=ids.size();
                }

                AVQuery<AVObject> prod = new AVQuery<>("Prod");
                prod.whereContainedIn("objectId", ids);
                prod.setLimit(size);
                prod.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            for (int i = 0; i < list.size(); i++) {
                                // Each result is cached in memory under its objectId and written
                                // to FileCache as text, which the offline branch below parses back
                                // with AVObject.parseAVObject.
                                AVObjectCache.getInstance().put(list.get(i).getObjectId(), new SoftReference<>(list.get(i)));
                                FileCache.saveObject(mContext, list.get(i).toString(), list.get(i).getObjectId());
                            }


                            // Identity check against the tag set in dealRow. If the holder was
                            // rebound to another section while the query ran, the results stay
                            // cached but this row is left alone.
                            if (recyclerView.getTag(R.id.recyclerview_row) != item) {
                                return;
                            }
                            // The adapter is attached only after the batch arrives, so its cells
                            // usually find their products in AVObjectCache instead of each issuing
                            // its own query.
                            mHomeRowItemAdapter = new HomeRowItemAdapter(items);
                            recyclerView.setAdapter(mHomeRowItemAdapter);
                            mHomeRowItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    onClick(items, position);
                                }
                            });

                        } else {
                            // On failure no adapter is attached and the row keeps what it showed
                            // before; the error message appears as a toast.
                            ToastUtil.toast(mContext, e.getMessage());
                        }
                    }
                });
            } else {//无需联网
                // Every id is already cached, so the row can be shown at once.
                mHomeRowItemAdapter = new HomeRowItemAdapter(items);
                recyclerView.setAdapter(mHomeRowItemAdapter);
                mHomeRowItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        onClick(items, position);
                    }
                });

            }

        } else {//直接读取本地
            // A missing or unparsable file is skipped, the other ids are still cached, and the
            // adapter is still set. Cells without a cached object then query the network per item.
            AVObject object;
            for (int i = 0; i < ids.size(); i++) {
                try {
                    object = AVObject.parseAVObject((String) FileCache.readObject(ids.get(i), mContext));
                    AVObjectCache.getInstance().put(ids.get(i), new SoftReference<>(object));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mHomeRowItemAdapter = new HomeRowItemAdapter(items);
            recyclerView.setAdapter(mHomeRowItemAdapter);
            mHomeRowItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onClick(items, position);
                }
            });
        }


    }

    /**
     * Builds a vertical list over the section's items on every bind; clicks go through onClick,
     * which dispatches on each item's type.
     */
    private void dealCol1(BaseViewHolder helper, HomeSectionBean item) {

        final List<Map<String, String>> items = item.getItems();

        RecyclerView recyclerView = helper.getView(R.id.recyclerview_col_1);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(linearLayoutManager);

        mHomeCol1Adapter = new HomeCol1Adapter(items);

        recyclerView.setAdapter(mHomeCol1Adapter);

        mHomeCol1Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClick(items, position);
            }
        });
    }

    /**
     * Opens the detail screen that matches the clicked item's "type", passing its "typeId"; an
     * unrecognised type does nothing.
     */
    private void onClick(List<Map<String, String>> items, int position) {
        switch (items.get(position).get("type")) {
            case "prod":
                goToProdContent(items.get(position).get("typeId"));
                break;
            case "topic":
                goToTopicContent(items.get(position).get("typeId"));
                break;
            case "prodRecommend":
                goToProdRecommendContent(items.get(position).get("typeId"));
                break;
        }
    }



    private void onClick(List<Map<String, String>> items, int position, List<AVObject> list) {
        switch (items.get(position).get("type")) {
            case "prod":
                goToProdContent(list.get(position).getObjectId());
                break;
            case "topic":
                goToTopicContent(items.get(position).get("typeId"));
                break;
            case "prodRecommend":
                goToProdRecommendContent(items.get(position).get("typeId"));
                break;
        }
    }


    /**
     * The three navigation helpers differ only in the target activity, and each passes the id
     * under the extra key "objectId".
     */
    private void goToProdContent(String objectId) {
        Intent intent = new Intent(mContext, ProdContentActivity.class);
        intent.putExtra("objectId", objectId);
        mContext.startActivity(intent);
    }

    private void goToProdRecommendContent(String objectId) {
        Intent intent = new Intent(mContext, ProdRecommendContentActivity.class);
        intent.putExtra("objectId", objectId);
        mContext.startActivity(intent);
    }

    private void goToTopicContent(String objectId) {
        Intent intent = new Intent(mContext, TopicContentActivity.class);
        intent.putExtra("objectId", objectId);
        mContext.startActivity(intent);
    }

}
