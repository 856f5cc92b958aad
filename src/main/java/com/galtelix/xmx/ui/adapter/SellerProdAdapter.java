/*
 * Binds a seller's submitted products, stored as raw AVObject records, showing the intro, time and
 * review status. The status label, its text color and the mark image are picked together from
 * whichever timestamp field is set.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;

import com.avos.avoscloud.AVObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class SellerProdAdapter extends BaseQuickAdapter<AVObject, BaseViewHolder> {
    public SellerProdAdapter(@Nullable List<AVObject> data) {
        super(R.layout.item_seller_prod, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AVObject item) {
        // Hidden first on every bind so a recycled row never keeps the reason text from an earlier
        // rejected record.
        helper.setVisible(R.id.text_reject_reason, false);

        String status;
        int color;
        int res;
        // approvedTime wins when both timestamps are set. Only when neither is set does the third,
        // unread state apply, and only the rejected branch shows the rejectedNotify text.
        if (item.get("approvedTime") != null) {
            status = "已入选";
            color = mContext.getResources().getColor(R.color.mark_used);
            res = R.drawable.mark_used;
        }else if (item.get("rejectedTime") != null){
            status = "未入选";
            color = mContext.getResources().getColor(R.color.mark_unused);
            res = R.drawable.mark_unused;

            helper.setVisible(R.id.text_reject_reason, true);
            helper.setText(R.id.text_reject_reason, item.getString("rejectedNotify"));
        }else{
            status = "未读";
            color = mContext.getResources().getColor(R.color.mark_unread);
            res = R.drawable.mark_unread;
        }

        helper.setText(R.id.text_intro, item.getString("intro"));
        helper.setText(R.id.text_status, status);
        helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));
        helper.setTextColor(R.id.text_status, color);
        helper.setBackgroundRes(R.id.image_mark, res);
    }
}
