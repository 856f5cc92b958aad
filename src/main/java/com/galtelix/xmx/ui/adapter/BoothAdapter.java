/*
 * Binds each BoothBean to an item_booth row through BoothHolder: title, a friendly time from the
 * creation timestamp, the view count, and a cover that Glide loads from the booth upload path
 * joined with the bean's cover name.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.social.BoothBean;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class BoothAdapter extends BaseQuickAdapter<BoothBean, BoothHolder> {

    public BoothAdapter(@Nullable List<BoothBean> data) {
        super(R.layout.item_booth, data);
    }

    @Override
    protected void convert(BoothHolder holder, BoothBean item) {
        holder.textTitle.setText(item.getTitle());
        holder.textTime.setText(TimeUtil.getFriendlyTime(item.getCreatedAt()));
        // Appending empty text turns the count into a string; passing an int to setText would be
        // read as a resource id.
        holder.textViewCount.setText(item.getViewCount()+"");
        Glide.with(mContext)
                .load("https://media.example/upload/booth/"+item.getCover())
                .fitCenter()
                .into(holder.imageCover);
    }
}
