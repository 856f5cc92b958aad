/*
 * Fills topic rows from TopicBean with the title, the summary and a center-cropped cover from the
 * topic upload path. The image height is set from the display width before loading: half of the
 * width left after 40dp is subtracted.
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
import com.galtelix.xmx.ui.social.TopicBean;
import com.galtelix.xmx.util.DensityUtil;

import java.util.List;

public class ExpandTopicAdapter extends BaseQuickAdapter<TopicBean,BaseViewHolder> {
    public ExpandTopicAdapter(@Nullable List<TopicBean> data) {
        // Shares the item_expand_recommend layout with ExpandProdRecommendAdapter, so a change to
        // that layout affects both lists.
        super(R.layout.item_expand_recommend, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        helper.setText(R.id.text_title,item.getTitle());
        helper.setText(R.id.text_summary,item.getSummary());
        ImageView imageView = (ImageView) helper.getView(R.id.image_cover);
        WindowManager wm = (WindowManager) XmxApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Example: a 720 px wide display with 40dp at 80 px gives (720 - 80) / 2 = 320 px.
        linearParams.height = (width-DensityUtil.dip2px(XmxApplication.getContext(),40))/2;
        imageView.setLayoutParams(linearParams);
        Glide.with(mContext)
                .load("https://media.example/upload/topic/"+item.getCover())
                .centerCrop()
                .into(imageView);
    }
}
