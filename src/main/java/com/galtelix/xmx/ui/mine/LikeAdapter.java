/*
 * Binds each LikeBean to an item_like row, showing its title, its creation time as formatted by
 * TimeUtil, and a mark icon chosen by likeClass. LikeActivity supplies the beans and handles
 * clicks and paging.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<LikeBean, BaseViewHolder> {

    public LikeAdapter(@Nullable List<LikeBean> data) {
        // Every row uses the single item_like layout.
        super(R.layout.item_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean item) {
        // Null fields are cleared.
        if (item.getTitle() != null) {
            helper.setText(R.id.text_title, item.getTitle());
        } else {
            // Views are recycled, so an explicit empty string keeps a previous row's title from
            // showing.
            helper.setText(R.id.text_title, "");
        }
        if (item.getCreatedAt() != null) {
            helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));
        } else {
            helper.setText(R.id.text_time, "");
        }
        // Clearing the mark first removes a recycled holder's old icon before a class may set a
        // new one.
        helper.setBackgroundRes(R.id.image_mark, 0);
        if (item.getLikeClass() != null) {
            // The mark icon depends on likeClass. An unknown or null class leaves the background
            // empty.
            switch (item.getLikeClass()) {
                case "Prod":
                    helper.setBackgroundRes(R.id.image_mark, R.drawable.mark_prod);
                    break;
                case "ProdRecommend":
                    helper.setBackgroundRes(R.id.image_mark, R.drawable.mark_prod_recommend);
                    break;
                case "Topic":
                    helper.setBackgroundRes(R.id.image_mark, R.drawable.mark_topic);
                    break;
                case "Booth":
                    helper.setBackgroundRes(R.id.image_mark, R.drawable.mark_booth);
                    break;
                default:
                    break;
            }
        }
    }
}
