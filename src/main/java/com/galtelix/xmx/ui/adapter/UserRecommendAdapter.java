/*
 * Binds user-submitted recommendation records, stored as raw AVObjects, to clue rows showing the
 * desc text, friendly time, and a status label with matching color and mark image.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;

import com.avos.avoscloud.AVObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class UserRecommendAdapter extends BaseQuickAdapter<AVObject, BaseViewHolder> {
    public UserRecommendAdapter(@Nullable List<AVObject> data) {
        super(R.layout.item_clue, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AVObject item) {
        String status;
        int color;
        int res;
        // The checks run in order: usedTime gives the first label, otherwise readTime gives the
        // second, and otherwise the record counts as unread. Unlike the seller list, there is no
        // reason text to reset.
        if (item.get("usedTime") != null) {
            status = "已入选";
            color = mContext.getResources().getColor(R.color.mark_used);
            res = R.drawable.mark_used;
        } else if (item.get("readTime") != null) {
            status = "未入选";
            color = mContext.getResources().getColor(R.color.mark_unused);
            res = R.drawable.mark_unused;
        } else {
            status = "未读";
            color = mContext.getResources().getColor(R.color.mark_unread);
            res = R.drawable.mark_unread;
        }

        helper.setText(R.id.text_desc, item.getString("desc"));
        helper.setText(R.id.text_status, status);
        helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));
        helper.setTextColor(R.id.text_status, color);
        helper.setBackgroundRes(R.id.image_mark, res);
    }
}
