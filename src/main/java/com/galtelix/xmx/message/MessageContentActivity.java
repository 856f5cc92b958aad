/*
 * Shows one message passed in by MessageActivity and lets the user delete it or reply to it. A
 * message with no related user is shown as a system message with the sender block, reply link and
 * divider hidden. Otherwise two background lookups run: one for the related user's avatar and
 * name, and one for the comment named by the message's routeId, which fills mCommentBean for the
 * reply link. Deletion goes through a confirm dialog, fetches the message again by id, deletes it
 * and finishes the screen.
 */
package com.galtelix.xmx.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.comment.CommentBean;
import com.galtelix.xmx.comment.PostCommentActivity;
import com.galtelix.xmx.util.TimeUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageContentActivity extends BaseActivity {
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;

    @BindView(R.id.image_delete)
    ImageView mImageDelete;

    @BindView(R.id.text_header_title)
    TextView mTextHeaderTitle;

    @BindView(R.id.layout_user_info)
    LinearLayout mLayoutUserInfo;

    @BindView(R.id.image_avatar)
    CircleImageView mImageAvatar;

    @BindView(R.id.text_user_name)
    TextView mTextUserName;

    @BindView(R.id.text_time)
    TextView mTextTime;

    @BindView(R.id.text_reply_comment)
    TextView mTextReplyComment;

    @BindView(R.id.image_divider)
    ImageView mImageDivider;

    @BindView(R.id.text_content)
    TextView mTextContent;

    /**
     * Read from the intent in onCreate and dereferenced at once, so the launching intent must
     * carry a "message" parcelable.
     */
    private MessageBean mMessage;
    /**
     * Stays null until getCommentFromNet succeeds; the reply click tests it and shows a toast
     * while it is null.
     */
    private CommentBean mCommentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        ButterKnife.bind(this);

        mMessage = getIntent().getParcelableExtra("message");
        // Only replies have a comment to fetch; system messages skip the request.
        if(mMessage.getRelUserId() != null) {
            getCommentFromNet();
        }

        mTextContent.setText(mMessage.getContent());
        mTextTime.setText("发送于" + TimeUtil.getFriendlyTime(mMessage.getCreatedAt()));

        if(mMessage.getRelUserId() == null) {
            mTextHeaderTitle.setText("系统消息");
            mLayoutUserInfo.setVisibility(View.GONE);
            mTextReplyComment.setVisibility(View.GONE);
            mImageDivider.setVisibility(View.GONE);

        } else {
            // Looked up by objectId; on error the avatar and name are simply left blank.
            AVQuery<AVUser> query = AVUser.getQuery();
            query.whereEqualTo("objectId", mMessage.getRelUserId());
            query.getFirstInBackground(new GetCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {

                    if(e == null) {
                        // The user's avatar field is appended to a fixed upload path to form the
                        // image address.
                        Glide.with(MessageContentActivity.this)
                                .load("https://cdn.example/upload/user/" + avUser.get("avatar"))
                                .into(mImageAvatar);
                        mTextUserName.setText(avUser.getUsername());
                    }
                }
            });
        }

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        mTextReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means the comment lookup failed or has not finished yet.
                if(mCommentBean == null) {
                    ToastUtil.toast(MessageContentActivity.this, "网络出错，请稍候重试");
                } else {
                    Intent intent = new Intent(MessageContentActivity.this, PostCommentActivity.class);
                    // Passed to the reply screen under the "commentBean" key.
                    intent.putExtra("commentBean", mCommentBean);
                    startActivity(intent);
                }
            }
        });
    }

    private void getCommentFromNet() {
        AVQuery<AVObject> query = new AVQuery<>("Comment");
        // routeId holds the objectId of the comment this message refers to.
        query.whereEqualTo("objectId", mMessage.getRouteId());
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {

                if(e == null) {
                    // No error and no object means the comment is gone, so the screen closes
                    // because there is nothing to reply to.
                    if(object == null) {
                        ToastUtil.toast(MessageContentActivity.this, "回复已被删除");
                        finish();
                    } else {
                        Gson gson = new Gson();
                        // Converted to CommentBean through its JSON form; the author is then
                        // fetched and attached with setUser only if that lookup succeeds.
                        mCommentBean = gson.fromJson(object.toJSONObject().toString(), CommentBean.class);
                        AVQuery<AVUser> query = AVUser.getQuery();
                        query.whereEqualTo("objectId", mCommentBean.getUserId());
                        query.getFirstInBackground(new GetCallback<AVUser>() {
                            @Override
                            public void done(AVUser avUser, AVException e) {
                                if(e == null) {
                                    mCommentBean.setUser(avUser);
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created first, then given its title, message and two buttons directly.
        AlertDialog dialog = builder.create();
        dialog.setTitle("删除");
        dialog.setMessage("确认删除这条消息吗？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs in the background and the dialog closes at once; the screen
                // closes only when the delete callback reports success.
                deleteMessage();
                dialog.dismiss();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "暂不删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void deleteMessage() {
        AVQuery<AVObject> query = new AVQuery<>("Message");
        // The message is fetched again by objectId to get an object that deleteInBackground can
        // act on.
        query.whereEqualTo("objectId", mMessage.getObjectId());
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if(e == null) {
                    // A null result with no error means the message was already removed.
                    if(object == null) {
                        ToastUtil.toast(MessageContentActivity.this, "消息已被删除");
                        finish();
                        return;
                    }
                    object.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(AVException e) {

                            // Success closes the screen, while a failure keeps it open with a
                            // toast so the user can try again.
                            if(e == null) {
                                finish();
                            } else {
                                ToastUtil.toast(MessageContentActivity.this, "删除失败，网络有问题？");
                            }
                        }
                    });
                } else {
                    // Query errors and delete errors show the same toast.
                    ToastUtil.toast(MessageContentActivity.this, "删除失败，网络有问题？");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

}
