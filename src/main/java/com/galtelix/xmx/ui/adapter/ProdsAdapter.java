/*
 * Binds product search rows with a title, price, cover and a wrapping row of tag chips. Each bind
 * empties the row's FlexboxLayout and builds one styled TextView per tag, so chip views are
 * created anew on every bind rather than reused.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.prod.ProdBean;
import com.galtelix.xmx.util.DensityUtil;

import java.util.List;

public class ProdsAdapter extends BaseQuickAdapter<ProdBean, BaseViewHolder> {
    public ProdsAdapter(@Nullable List<ProdBean> data) {
        super(R.layout.item_prod_tag_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProdBean item) {
        helper.setText(R.id.text_title, item.getTitle());
        helper.setText(R.id.text_price, item.getPrice());

        Glide.with(mContext)
                .load("https://cdn.example/upload/prod/" + item.getCover())
                .into((ImageView) helper.getView(R.id.image_cover));

        FlexboxLayout flexboxLayout = (FlexboxLayout) helper.getView(R.id.flexbox_prod_tag);
        // Removes the old chips so a reused row does not keep another product's tags.
        flexboxLayout.removeAllViews();
        // An empty tag list leaves the chip area empty after the clear above.
        if (item.getTags().size() > 0) {
            for (String tag : item.getTags()) {
                flexboxLayout.addView(createNewFlexItemTextView(tag));
            }
        }
    }

    /**
     * Builds one chip: 12 sp centered text in the accent color on the tag background, with 8 dp
     * padding on the start and end and 4 dp on the top and bottom.
     */
    private TextView createNewFlexItemTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        textView.setBackgroundResource(R.drawable.text_prod_recommend_tag);

        int padding = DensityUtil.dip2px(mContext, 4);
        int paddingLeftAndRight = DensityUtil.dip2px(mContext, 8);
        ViewCompat.setPaddingRelative(textView, paddingLeftAndRight, padding, paddingLeftAndRight, padding);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(mContext, 6);
        int marginTop = DensityUtil.dip2px(mContext, 16);
        // The arguments are left, top, right and bottom: 16 dp above each chip and 12 dp (6 dp
        // doubled) after it, which spaces chips along a line and separates wrapped lines.
        layoutParams.setMargins(0, marginTop, margin*2, 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }
}
