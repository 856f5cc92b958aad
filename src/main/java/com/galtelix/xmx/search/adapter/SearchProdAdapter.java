/*
 * Renders product search results as list rows with a title, a plain-text summary taken from HTML
 * content and a cover image, then fills in the price separately. Each price comes from a map keyed
 * by objectId or, on a miss, from a background query of the "Prod" class whose result is stored in
 * that map. A view tag holding the row's current objectId stops a late result from overwriting a
 * row that has been rebound to another item.
 */
package com.galtelix.xmx.search.adapter;

import androidx.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.search.SearchBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProdAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

  Map<String,AVObject> cache = new HashMap<>();

  public SearchProdAdapter(@Nullable List<SearchBean> data) {
    super(R.layout.item_search_prod, data);
  }

  @Override protected void convert(BaseViewHolder helper, SearchBean item) {
    helper.setText(R.id.text_title, item.getTitle());
    helper.setText(R.id.text_summary, Html.fromHtml(item.getContent()).toString());
    ImageView imageView = helper.getView(R.id.image_cover);
    Glide.with(mContext)
        .load("https://media.example/upload/prod/" + item.getCover())
        .into(imageView);
    getProd(helper, item.getObjectId());
  }

  private void getProd(final BaseViewHolder helper, final String objectId) {
    // Row views are reused, so the callback compares this tag with its own objectId before writing
    // the price.
    helper.getView(R.id.text_price).setTag(R.id.text_price, objectId);
    if (cache.get(objectId) != null) {
      helper.setText(R.id.text_price, cache.get(objectId).getString("price"));
    } else {
      helper.setText(R.id.text_price, "");
      AVQuery<AVObject> query = new AVQuery<>("Prod");
      query.whereEqualTo("objectId", objectId);
      query.getFirstInBackground(new GetCallback<AVObject>() {
        @Override public void done(AVObject avObject, AVException e) {
          // On error or no match nothing is cached and the price stays blank, so the next bind of
          // this item queries again.
          if (e != null) return;
          if (avObject == null) return;
          cache.put(objectId, avObject);
          if (!objectId.equals(helper.getView(R.id.text_price).getTag(R.id.text_price))) return;
          helper.setText(R.id.text_price, avObject.getString("price"));
        }
      });
    }
  }
}
