/*
 * Binds two-column recommendation rows whose maps give a "type" of topic or prodRecommend and a
 * "typeId". Each bind looks first in the shared AVObjectCache; on a miss it queries the backend
 * when online, or parses the object saved on disk when offline. The network callbacks put the
 * result in the memory cache as a SoftReference and save it to disk under the bare typeId. They
 * then bind it only if the row's tag is still the same map. Any other type binds nothing, so such
 * a row keeps whatever its recycled view last showed.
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

public class HomeCol2CommendAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public HomeCol2CommendAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.item_col_2_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        // Tagged under the title view's id; the callbacks compare this tag by identity to drop
        // results for a row recycled in the meantime.
        helper.itemView.setTag(R.id.text_title, item);
        switch (item.get("type")) {
            case "topic":
                // A hit binds at once, with no network or disk access; only a miss chooses between
                // network and disk.
                if (AVObjectCache.getInstance().get(item.get("typeId")) == null) {
                    if (InternetUtil.isNetworkAvailable(mContext)) {
                        getTopicFromNet(helper,item);
                    } else {
                        getTopicFromDisk(helper,item);
                    }
                } else {
                    AVObject object = AVObjectCache.getInstance().get(item.get("typeId"));
                    Glide.with(mContext)
                            .load("https://media.example/upload/topic/"+ object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .fitCenter()
                            .into((ImageView) helper.getView(R.id.image_cover));
                    helper.setText(R.id.text_title,object.get("title").toString());
                }
                break;
            case "prodRecommend":
                if (AVObjectCache.getInstance().get(item.get("typeId")) == null) {
                    if (InternetUtil.isNetworkAvailable(mContext)) {
                        getRecommendFromNet(helper,item);
                    } else {
                        getRecommendFromDisk(helper,item);
                    }
                } else {
                    AVObject object = AVObjectCache.getInstance().get(item.get("typeId"));
                    Glide.with(mContext)
                            .load("https://media.example/upload/prodRecommend/"+ object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .fitCenter()
                            .into((ImageView) helper.getView(R.id.image_cover));
                    helper.setText(R.id.text_title,object.get("title").toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offline fallback for prodRecommend rows when nothing is held in memory for the typeId.
     */
    private void getRecommendFromDisk(final BaseViewHolder helper,final Map<String, String> item) {
        try {
            // Reads what getRecommendFromNet saved under this typeId. A missing or unparsable file
            // is logged and the row is cleared.
            String obj = (String) FileCache.readObject(item.get("typeId"), mContext);
            AVObject object = AVObject.parseAVObject(obj);
            // The disk key is the typeId alone, with no type added, so the topic and prodRecommend
            // saved files share one key space.
            Glide.with(mContext)
                    .load("https://media.example/upload/prodRecommend/" + object.get("cover").toString())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into((ImageView) helper.getView(R.id.image_cover));
            helper.setText(R.id.text_title, object.get("title").toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both the title and the image keeps a recycled row from showing another
            // item's data.
            helper.setText(R.id.text_title, "");
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image_cover));
        }
    }

    /**
     * Fetches the ProdRecommend object for this typeId in the background. On error or no match,
     * nothing is cached or bound.
     */
    private void getRecommendFromNet(final BaseViewHolder helper,final Map<String, String> item) {
        AVQuery<AVObject> prodRecommend = new AVQuery<>("ProdRecommend");
        prodRecommend.whereEqualTo("objectId", item.get("typeId"));
        prodRecommend.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null && object != null) {
                    // Cached in memory first so that later binds of this typeId skip both network
                    // and disk.
                    AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<AVObject>(object));
                    // Saved for getRecommendFromDisk, which reads it back under the same bare
                    // typeId.
                    FileCache.saveObject(mContext, object.toString(), item.get("typeId"));
                    // Both caches are already filled, so a recycled row loses only the binding,
                    // not the fetched data.
                    if (helper.itemView.getTag(R.id.text_title) != item) {
                        return;
                    }
                    Glide.with(mContext)
                            .load("https://media.example/upload/prodRecommend/"+ object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .fitCenter()
                            .into((ImageView) helper.getView(R.id.image_cover));
                    helper.setText(R.id.text_title,object.get("title").toString());
                }
            }
        });
    }

    /**
     * Same as getRecommendFromDisk but with the topic upload path; a read or parse failure clears
     * the title and cover.
     */
    private void getTopicFromDisk(final BaseViewHolder helper,final Map<String, String> item) {
        try {
            String obj = (String) FileCache.readObject(item.get("typeId"), mContext);
            AVObject object = AVObject.parseAVObject(obj);
            Glide.with(mContext)
                    .load("https://media.example/upload/topic/"+ object.get("cover").toString())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into((ImageView) helper.getView(R.id.image_cover));
            helper.setText(R.id.text_title,object.get("title").toString());
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.text_title, "");
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image_cover));
        }
    }

    /**
     * Mirrors getRecommendFromNet for the Topic class. The callback runs later, and an error or no
     * match leaves the row and both caches unchanged.
     */
    private void getTopicFromNet(final BaseViewHolder helper,final Map<String, String> item) {
        AVQuery<AVObject> topic = new AVQuery<>("Topic");
        topic.whereEqualTo("objectId", item.get("typeId"));
        topic.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null && object != null) {
                    // Memory cache then disk, in the same order and under the same typeId key as
                    // the recommendation path.
                    AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<AVObject>(object));
                    FileCache.saveObject(mContext, object.toString(), item.get("typeId"));
                    // The recycling check comes after caching so the fetched topic is kept even
                    // when this row now shows another item.
                    if (helper.itemView.getTag(R.id.text_title) != item) {
                        return;
                    }
                    Glide.with(mContext)
                            .load("https://media.example/upload/topic/"+ object.get("cover").toString())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .fitCenter()
                            .into((ImageView) helper.getView(R.id.image_cover));
                    helper.setText(R.id.text_title,object.get("title").toString());
                }
            }
        });
    }
}
