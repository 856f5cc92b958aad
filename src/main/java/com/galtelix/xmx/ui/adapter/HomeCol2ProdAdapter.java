/*
 * Binds a two-column product cell from a map holding a "typeId". The product object comes from the
 * shared AVObjectCache when it is there; otherwise a background "Prod" query fetches it, caches it
 * and then draws it. Holders are recycled, so convert tags the title view with the id it is
 * binding, and the callback draws only if that tag still matches. setData does the drawing for
 * both paths.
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

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class HomeCol2ProdAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {

    public HomeCol2ProdAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.item_col_2_prod, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, String> item) {
        // The tag records which product this holder now shows; a late query result for an earlier
        // binding finds a different tag and is dropped.
        helper.getView(R.id.text_title).setTag(item.get("typeId"));
        if (AVObjectCache.getInstance().get(item.get("typeId")) == null) {
            AVQuery<AVObject> prod = new AVQuery<>("Prod");
            prod.whereEqualTo("objectId", item.get("typeId"))
                    .getFirstInBackground(new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject object, AVException e) {
                            if (e == null && object != null) {
                                // Caching happens before the tag check, so the object is kept for
                                // the next bind even when this holder has already moved to another
                                // item.
                                AVObjectCache.getInstance().put(item.get("typeId"), new SoftReference<>(object));
                                Object boundId = helper.getView(R.id.text_title).getTag();
                                if (boundId != null && boundId.equals(item.get("typeId"))) {
                                    setData(helper, object);
                                }
                            }
                        }
                    });
        } else {
            setData(helper, AVObjectCache.getInstance().get(item.get("typeId")));

        }

    }

    /**
     * Needs the object to carry "cover", "title" and "price"; each goes through toString, so a
     * missing field throws. The debug count view is hidden on every call.
     */
    void setData(BaseViewHolder helper,AVObject object){

        Glide.with(mContext)
                .load("https://media.example/upload/prod/" + object.get("cover").toString())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter()
                .into((ImageView) helper.getView(R.id.image_cover));
        helper.setText(R.id.text_title, object.get("title").toString());

        helper.setText(R.id.text_price, object.get("price").toString());
        helper.setVisible(R.id.text_data_count_debug, false);//测试状态下显示数据条数
    }
}
