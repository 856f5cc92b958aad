/*
 * Binds each MessageBean to an item_message row: content text, a friendly time, and an icon and
 * sender label chosen by whether the message has a related user.
 */
package com.galtelix.xmx.message;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder>{
    public MessageAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.text_message_content, item.getContent());
        helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));

        // A null relUserId marks a system message and any other value a reply; both branches set
        // the icon and label because recycled rows would otherwise keep the previous row's values.
        if(item.getRelUserId() == null) {
            ImageView imageView = helper.getView(R.id.image_message);
            imageView.setBackgroundResource(R.drawable.icon_bot);
            helper.setText(R.id.text_message_from, "系统消息");
        } else {
            ImageView imageView = helper.getView(R.id.image_message);
            imageView.setBackgroundResource(R.drawable.icon_message);
            helper.setText(R.id.text_message_from, "有人回复了你");
        }
    }
}
