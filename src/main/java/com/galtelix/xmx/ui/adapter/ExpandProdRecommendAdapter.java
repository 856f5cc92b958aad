/*
 * Fills item_expand_recommend rows from ProdRecommendBean with the title, the summary and a
 * center-cropped cover from the prodRecommend upload path. Before the image loads, it sets the
 * image's height from the default display's width, giving half the screen width after 40dp is
 * taken off. Every bind resizes the image, because recycled rows reuse the same layout params.
 */
package com.galtelix.xmx.ui.adapter;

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
import com.galtelix.xmx.ui.prod.ProdRecommendBean;
import com.galtelix.xmx.util.DensityUtil;

import java.util.List;

public class ExpandProdRecommendAdapter extends BaseQuickAdapter<ProdRecommendBean,BaseViewHolder> {
    public ExpandProdRecommendAdapter(@Nullable List<ProdRecommendBean> data) {
        super(R.layout.item_expand_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProdRecommendBean item) {
        helper.setText(R.id.text_title,item.getTitle());
        helper.setText(R.id.text_summary,item.getSummary());
        ImageView imageView = (ImageView) helper.getView(R.id.image_cover);
        WindowManager wm = (WindowManager) XmxApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The cast needs the image's parent in the layout to be a LinearLayout; any other parent
        // type throws ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Example: on a 1080 px wide display where dip2px turns 40dp into 120 px, height is (1080
        // - 120) / 2 = 480 px.
        linearParams.height = (width-DensityUtil.dip2px(XmxApplication.getContext(),40))/2;
        imageView.setLayoutParams(linearParams);
        Glide.with(mContext)
                .load("https://media.example/upload/prodRecommend/"+item.getCover())
                .centerCrop()
                .into(imageView);
    }
}
