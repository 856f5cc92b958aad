/*
 * Binds the cells of a horizontal home row. Each cell comes from a map whose "type" is "prod",
 * "prodRecommend" or "topic" and whose "typeId" names the object to show. A cached AVObject from
 * AVObjectCache is drawn at once. Otherwise products are fetched by a background query, while
 * recommendations and topics come from the network when it is available and from FileCache when it
 * is not. Products use the cover, title and price views, the other two types use a separate cover
 * and title pair, and each branch sets all five visibilities so a recycled cell switches layout.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.cache.AVObjectCache;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.util.InternetUtil;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class HomeRowItemAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {
    public HomeRowItemAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.item_row, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, String> item) {
        // The tag is the item map itself, compared by identity in every callback. A result that
        // arrives after the holder was rebound, even to an equal but distinct map, is discarded.
        helper.itemView.setTag(R.id.image_cover, item);
        switch (item.get("type")){
            case "prod":
                //需要先查询对象是否在缓存中，如果在缓存中直接加载
                if(AVObjectCache.getInstance().get(item.get("typeId")) == null ){
                    AVQuery<AVObject> prod = new AVQuery<>("Prod");
                    prod.whereEqualTo("objectId", item.get("typeId"))
                            .getFirstInBackground(new GetCallback<AVObject>() {
                                @Override
                                public void done(AVObject object, AVException e) {
                                    if (e == null && object != null) {

                                        // Cached before the stale check, so a later bind of the
                                        // same id finds the object even when this holder has moved
                                        // on.
                                        AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<>(object));
                                        if (helper.itemView.getTag(R.id.image_cover) != item) return;

                                        Glide.with(mContext)
                                                .load("https://media.example/upload/prod/" + object.get("cover").toString())
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                .into((ImageView) helper.getView(R.id.image_cover));
                                        helper.setText(R.id.text_title, object.get("title").toString());

                                        helper.setText(R.id.text_price, object.get("price").toString());
                                        helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                                    }
                                }
                            });
                }else {
                    AVObject object = AVObjectCache.getInstance().get(item.get("typeId"));

                    Glide.with(mContext)
                            .load("https://media.example/upload/prod/" + object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into((ImageView) helper.getView(R.id.image_cover));
                    helper.setText(R.id.text_title, object.get("title").toString());

                    helper.setText(R.id.text_price, object.get("price").toString());
                    helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                }
                // Visibility is set at once, before any query answers, so the cell takes the
                // product layout right away and the result only fills in text and image.
                helper.setVisible(R.id.text_price,true);
                helper.setVisible(R.id.text_title,true);
                helper.setVisible(R.id.image_cover,true);
                helper.setVisible(R.id.image_cover_recommend,false);
                helper.setVisible(R.id.text_prod_recommend_title,false);
                break;
            case "prodRecommend":
                // Without a cached object, network availability picks the source; the disk copy is
                // the one getRecommendFromNet saved on an earlier bind.
                if(AVObjectCache.getInstance().get(item.get("typeId"))==null){
                    if (InternetUtil.isNetworkAvailable(mContext)){
                        getRecommendFromNet(helper, item);
                    }else {
                        getRecommendFromDisk(helper, item);
                    }
                }else {
                    AVObject object = AVObjectCache.getInstance().get(item.get("typeId"));

                    Glide.with(mContext)
                            .load("https://media.example/upload/prodRecommend/" + object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into((ImageView) helper.getView(R.id.image_cover_recommend));
                    helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());

                    helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                }
                // Recommendations and topics share image_cover_recommend and
                // text_prod_recommend_title, and the product views are hidden.
                helper.setVisible(R.id.text_price,false);
                helper.setVisible(R.id.text_title,false);
                helper.setVisible(R.id.image_cover,false);
                helper.setVisible(R.id.image_cover_recommend,true);
                helper.setVisible(R.id.text_prod_recommend_title,true);
                break;
            case "topic":
                // Same choice of source as for recommendations, but the topic images come from
                // their own upload folder.
                if(AVObjectCache.getInstance().get(item.get("typeId"))==null){
                    if (InternetUtil.isNetworkAvailable(mContext)) {
                        getTopicFromNet(helper, item);


                    } else {

                       getTopicFromDisk(helper, item);

                    }
                }else {
                    AVObject object = AVObjectCache.getInstance().get(item.get("typeId"));

                    Glide.with(mContext)
                            .load("https://media.example/upload/topic/" + object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into((ImageView) helper.getView(R.id.image_cover_recommend));
                    helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());

                    helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                }
                helper.setVisible(R.id.text_price,false);
                helper.setVisible(R.id.text_title,false);
                helper.setVisible(R.id.image_cover,false);
                helper.setVisible(R.id.image_cover_recommend,true);
                helper.setVisible(R.id.text_prod_recommend_title,true);
                break;
        }
    }

    /**
     * Reads back the topic that getTopicFromNet saved. The parsed object is not put into
     * AVObjectCache, so each offline bind reads the file again. Any failure, from a missing file
     * to a missing field, is caught and printed, and the views keep what they last showed.
     */
    private void getTopicFromDisk(BaseViewHolder helper, Map<String, String> item) {

        try {
            AVObject object;
            object = AVObject.parseAVObject((String) FileCache.readObject(item.get("typeId"),mContext));

            Glide.with(mContext)
                    .load("https://media.example/upload/topic/" + object.get("cover").toString())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into((ImageView) helper.getView(R.id.image_cover_recommend));
            helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the "Topic" class by objectId. On success the object goes to both the memory cache
     * and FileCache, so a later offline bind can use getTopicFromDisk.
     */
    private void getTopicFromNet(final BaseViewHolder helper, final Map<String, String> item) {

        AVQuery<AVObject> prod = new AVQuery<>("Topic");
        prod.whereEqualTo("objectId", item.get("typeId"))
                .getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject object, AVException e) {
                        if (e == null && object != null) {

                            // Both caches are written before the stale check, so the fetched
                            // object is kept even if the cell has since been rebound.
                            AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<>(object));
                            FileCache.saveObject(mContext,object.toString(),item.get("typeId"));
                            if (helper.itemView.getTag(R.id.image_cover) != item) return;
                            Glide.with(mContext)
                                    .load("https://media.example/upload/topic/" + object.get("cover").toString())
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into((ImageView) helper.getView(R.id.image_cover_recommend));
                            helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());

                            helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                        }
                    }
                });
    }

    /**
     * Same as getTopicFromDisk but for recommendations: it parses the saved text, draws it without
     * caching it in memory, and catches and prints any failure.
     */
    private void getRecommendFromDisk(BaseViewHolder helper, Map<String, String> item) {
        try {
            AVObject object;
            object = AVObject.parseAVObject((String) FileCache.readObject(item.get("typeId"),mContext));

            Glide.with(mContext)
                    .load("https://media.example/upload/prodRecommend/" + object.get("cover").toString())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into((ImageView) helper.getView(R.id.image_cover_recommend));
            helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());

            helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the "ProdRecommend" class; a failed query or an empty result draws nothing and
     * caches nothing.
     */
    private void getRecommendFromNet(final BaseViewHolder helper, final Map<String, String> item) {
        AVQuery<AVObject> prod = new AVQuery<>("ProdRecommend");

        prod.whereEqualTo("objectId", item.get("typeId"))
                .getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject object, AVException e) {
                        if (e == null && object != null) {

                            AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<>(object));
                            FileCache.saveObject(mContext,object.toString(),item.get("typeId"));
                            // Same identity check as in convert: the cache writes above still
                            // happen for a stale holder, but its views are left to the newer
                            // binding.
                            if (helper.itemView.getTag(R.id.image_cover) != item) return;
                            Glide.with(mContext)
                                    .load("https://media.example/upload/prodRecommend/" + object.get("cover").toString())
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into((ImageView) helper.getView(R.id.image_cover_recommend));
                            helper.setText(R.id.text_prod_recommend_title, object.get("title").toString());

                            helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
                        }
                    }
                });
    }
}
