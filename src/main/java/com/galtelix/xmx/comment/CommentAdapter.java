/*
 * Binds comment rows in a list. Each row shows a relative time, the text, the author's formatted
 * name and avatar, and, for replies, the quoted comment plus the replied-to user's name. That name
 * is fetched asynchronously from the backend user table. Clicks on the more button are routed
 * through the adapter's child click listener.
 */
package com.galtelix.xmx.comment;

import androidx.annotation.Nullable;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.adapter.LotteryAdapter;
import com.galtelix.xmx.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder> {
    public CommentAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));
        helper.setText(R.id.text_content,item.getContent());
        helper.addOnClickListener(R.id.button_more);
        if(item.getUser()!=null){
            helper.setText(R.id.text_user_name, LotteryAdapter.dealUserName(item.getUser().getUsername()));
            // Users without an avatar field get the bundled placeholder image instead of a server
            // path.
            if (item.getUser().get("avatar")!=null) {
                Glide.with(mContext).load("https://cdn.example/upload/user/" + item.getUser().get("avatar"))
                        .into((CircleImageView)helper.getView(R.id.image_avatar));
            } else {
                Glide.with(mContext).load(R.drawable.avatar_noone).into((CircleImageView) helper.getView(R.id.image_avatar));
            }
        }
        if(item.getReplyCommentUserId()!=null){
            helper.getView(R.id.layout_reply).setVisibility(View.VISIBLE);
            helper.setText(R.id.text_reply_comment,item.getReplyCommentContent());
            final Object replyUserId = item.getReplyCommentUserId();
            // Tagging the name view with the reply user id lets the async callback detect whether
            // the row was rebound to another item before the query finished.
            helper.getView(R.id.text_reply_username).setTag(replyUserId);
            AVUser.getQuery().whereEqualTo("objectId",item.getReplyCommentUserId())
                    .getFirstInBackground(new GetCallback<AVUser>() {
                        @Override
                        public void done(AVUser avUser, AVException e) {
                            // the query yields no user on failure or when the user no longer exists
                            if (avUser != null && replyUserId.equals(helper.getView(R.id.text_reply_username).getTag())) {
                                // The name is written only while the view's tag still matches the
                                // captured id; otherwise the row now shows a different comment and
                                // the result is dropped.
                                helper.setText(R.id.text_reply_username, LotteryAdapter.dealUserName(avUser.getUsername()));
                            }
                        }
                    });
        }else {
            // The reply block is hidden explicitly because rows are reused, so a row that last
            // showed a reply would otherwise keep it.
            helper.getView(R.id.layout_reply).setVisibility(View.GONE);
        }
    }
}
