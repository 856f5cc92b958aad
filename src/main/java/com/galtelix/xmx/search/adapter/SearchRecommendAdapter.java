/*
 * Binds recommended-product search rows with title, summary and a center-cropped cover whose
 * height is recomputed from the screen width on every bind.
 */
package com.galtelix.xmx.search.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.search.SearchBean;
import com.galtelix.xmx.util.DensityUtil;

import java.util.List;

public class SearchRecommendAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

  public SearchRecommendAdapter(@Nullable List<SearchBean> data) {
    super(R.layout.item_search_recommend, data);
  }

  @Override protected void convert(BaseViewHolder helper, SearchBean item) {
    helper.setText(R.id.text_title, item.getTitle());

    helper.setText(R.id.text_summary, item.getSummary());
    ImageView imageCover = helper.getView(R.id.image_cover);
    WindowManager wm = (WindowManager) XmxApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    // This is the full display width in pixels, independent of the list's own width.
    int width = wm.getDefaultDisplay().getWidth();
    // The cast requires the cover's parent to be a LinearLayout.
    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageCover.getLayoutParams(); //取控件当前的布局参数

    // 高度为屏幕宽度减去 40dp 后的一半
    linearParams.height = (width - DensityUtil.dip2px(XmxApplication.getContext(),40))/2;

    imageCover.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上

    Glide.with(mContext)
        .load("https://media.example/upload/prodRecommend/" + item.getCover())
        .centerCrop()
        .into(imageCover);
  }
}
