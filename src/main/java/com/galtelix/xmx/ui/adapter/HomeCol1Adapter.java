/*
 * Binds home rows described by string maps, where "type" selects a backend class and an upload
 * path and "typeId" names one object. With no network it parses the object saved earlier under
 * typeId plus type and shows its title and cover at once. Online, it queries that class for the
 * objectId in the background and saves the result under the same key. It then binds the result
 * only if the row still carries the same map. The map is stored as a view tag, which the callback
 * compares by identity so that results for recycled rows are ignored.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;
import android.text.TextUtils;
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
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.util.InternetUtil;

import java.util.List;
import java.util.Map;

public class HomeCol1Adapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public HomeCol1Adapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.item_home_child_col_1, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, String> item) {
        helper.itemView.setTag(R.id.image_content, item);
        // An unrecognized type leaves className empty; a null type makes the string switch throw
        // NullPointerException.
        String className="";
        switch (item.get("type")){
            case "topic":className="Topic";break;
            case "booth":className="Booth";break;
            case "prod":className="Prod";break;
            case "prodRecommend":className="ProdRecommend";break;
            default:
                break;
        }
        if(!InternetUtil.isNetworkAvailable(mContext)){
            try{
                // The key joins typeId and type, so typeId "abc" with type "topic" gives
                // "abctopic", the same key the online branch writes.
                String obj = (String) FileCache.readObject(item.get("typeId") + item.get("type"),mContext);
                AVObject object = AVObject.parseAVObject(obj);
                // A missing title or cover field throws inside the try and lands in the catch
                // below.
                if(!TextUtils.isEmpty(object.get("title").toString())){
                    helper.setVisible(R.id.text_child_title, true);
                    helper.setText(R.id.text_child_title, object.get("title").toString());
                }else{
                    helper.setVisible(R.id.text_child_title, false);
                }

                Glide.with(mContext)
                        .load(getBaseUrl(item.get("type"))+ object.get("cover").toString())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                        .into((ImageView) helper.getView(R.id.image_content));
            }catch (Exception e){
                // Any failure, including no saved file, hides the title and cancels the image load
                // so a recycled row shows nothing stale.
                e.printStackTrace();
                helper.setVisible(R.id.text_child_title, false);
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.image_content));
            }
        }else{
            final AVQuery<AVObject> col1Object = new AVQuery<>(className);
            col1Object.whereEqualTo("objectId", item.get("typeId"));
            // The callback runs later. On error or no match, nothing is bound or cached; a row
            // rebound meanwhile is not bound.
            col1Object.getFirstInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject object, AVException e) {
                    // The result is saved before the recycling check, so it stays cached for the
                    // offline branch even when the row now shows other data.
                    if (e == null && object != null) {
                        String s = object.toString();
                        // Saved before binding so the offline branch can show this row next time.
                        FileCache.saveObject(mContext, s + "", item.get("typeId") + item.get("type"));
                        if (helper.itemView.getTag(R.id.image_content) != item) {
                            return;
                        }
                        if(!TextUtils.isEmpty(object.get("title").toString())){
                            helper.setVisible(R.id.text_child_title, true);
                            helper.setText(R.id.text_child_title, object.get("title").toString());
                        }else{
                            helper.setVisible(R.id.text_child_title, false);
                        }

                        Glide.with(mContext)
                                .load(getBaseUrl(item.get("type"))+ object.get("cover").toString())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .fitCenter()
                                .into((ImageView) helper.getView(R.id.image_content));

                        // keep the debug view count hidden
                        helper.setVisible(R.id.text_data_count_debug,false);
                    }
                }

            });
        }


    }

    /**
     * Maps a type to its upload path; an unknown type gives an empty prefix, so the cover name
     * alone is passed to Glide.
     */
    private String getBaseUrl(String type){
        String baseUrl="";
        switch (type){
            case "topic":baseUrl= "https://media.example/upload/topic/";break;
            case "booth":baseUrl=  "https://media.example/upload/booth/";break;
            case "prod":baseUrl=  "https://media.example/upload/prod/";break;
            case "prodRecommend":baseUrl=  "https://media.example/upload/prodRecommend/";break;
            default:
                break;
        }
        return baseUrl;
    }
}
