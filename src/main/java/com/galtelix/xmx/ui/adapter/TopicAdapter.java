/*
 * Binds topic cards with a title, friendly time, summary and cover, using the view fields and
 * cover height that TopicHolder prepares.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.social.TopicBean;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, TopicHolder> {

    public TopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(TopicHolder holder, TopicBean item) {
        holder.textTitle.setText(item.getTitle());
        holder.textTime.setText(TimeUtil.getFriendlyTime(item.getCreatedAt()));
        holder.textSummary.setText(item.getSummary());
        // DiskCacheStrategy.DATA keeps the downloaded source data in Glide's disk cache, so later
        // binds can decode the cover from disk instead of fetching it again.
        Glide.with(mContext).load("https://cdn.example/upload/topic/" + item.getCover()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(holder.imageCover);
    }
}
