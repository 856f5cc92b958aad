/*
 * Screen for writing a comment, with the mode chosen by the launch intent: a "commentBean" extra
 * means a reply to that comment, otherwise the "topicBean" extra names the topic. The header shows
 * the target, and the post button saves a new "Comment" object. A reply copies its parent's
 * commentClass and commentId, so it lists under the same topic. After a reply saves successfully,
 * a "Message" object is also saved for the user being replied to. Analytics page tracking starts
 * in onResume and ends in onPause.
 */
package com.galtelix.xmx.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.adapter.LotteryAdapter;
import com.galtelix.xmx.ui.social.TopicBean;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class PostCommentActivity extends BaseActivity {
    @BindView(R.id.text_post)
    TextView mTextPost;
    @BindView(R.id.edit_text_comment)
    EditText mEditTextComment;
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_content)
    TextView mTextContent;
    @BindView(R.id.layout_reply)
    LinearLayout mLayoutReply;
    @BindView(R.id.text_reply_comment)
    TextView mTextReplyContent;
    private TopicBean mTopicBean;
    private CommentBean mCommentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        ButterKnife.bind(this);
        initEditText();
        initData();
    }

    /**
     * Focuses the field and shows the soft keyboard after 500 ms through a one-shot Timer, which
     * cancels itself so its thread ends.
     */
    private void initEditText() {
        mEditTextComment.setFocusable(true);
        mEditTextComment.setFocusableInTouchMode(true);
        mEditTextComment.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) mEditTextComment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.showSoftInput(mEditTextComment, 0);
                timer.cancel();
            }
        }, 500);
    }

    private void initData() {
        Intent intent = getIntent();
        mCommentBean = intent.getParcelableExtra("commentBean");
        if (mCommentBean != null) {
            // Reply mode needs the author that CommentPresenter.setUser attached; the header shows
            // the processed username and the parent's text.
            mTextTitle.setText(LotteryAdapter.dealUserName(mCommentBean.getUser().getUsername()) + ":");
            mTextContent.setText(mCommentBean.getContent());
            mEditTextComment.setHint("回复" + LotteryAdapter.dealUserName(mCommentBean.getUser().getUsername()));
            // When the parent is itself a reply, the text it answered is shown too.
            if (mCommentBean.getReplyCommentUserId() != null) {
                mLayoutReply.setVisibility(View.VISIBLE);
                mTextReplyContent.setText(mCommentBean.getReplyCommentContent());
            }
        } else {
            mTopicBean = intent.getParcelableExtra("topicBean");
            mTextTitle.setText(mTopicBean.getTitle());
            mTextContent.setText(mTopicBean.getSummary());
        }
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEditTextComment.getText().toString();
                // Empty input only shows a toast; nothing is saved.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toast(PostCommentActivity.this, "说点什么吧！");
                } else {
                    final AVObject comment = new AVObject("Comment");
                    comment.put("content", content);
                    String commentClass;
                    String commentId;
                    // A reply inherits its parent's commentClass and commentId, so
                    // CommentPresenter's topic queries also return it.
                    if (mCommentBean != null) {
                        commentClass = mCommentBean.getCommentClass();
                    } else {
                        commentClass = mTopicBean.getClassName();
                    }
                    if (mCommentBean != null) {
                        commentId = mCommentBean.getCommentId();
                    } else {
                        commentId = mTopicBean.getObjectId();
                    }
                    comment.put("commentClass", commentClass);
                    comment.put("commentId", commentId);
                    // Needs a logged-in user; CommentPresenter opens this screen only after
                    // checking that one exists.
                    comment.put("userId", AVUser.getCurrentUser().getObjectId());
                    // These three fields link a reply to its parent and feed the message sent
                    // after saving.
                    if (mCommentBean != null) {
                        comment.put("replyCommentUserId", mCommentBean.getUserId());
                        comment.put("replyCommentId", mCommentBean.getObjectId());
                        comment.put("replyCommentContent", mCommentBean.getContent());
                    }
                    comment.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                ToastUtil.toast(PostCommentActivity.this, "发表成功");
                                // 回复评论时给被回复的用户发送消息
                                if (mCommentBean != null) {
                                    sendMessage(comment);
                                }
                                // finish runs only on success; on failure the typed text stays for
                                // another try.
                                finish();
                            } else {
                                ToastUtil.toast(PostCommentActivity.this, "评论失败，请稍后重试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after a successful save, so the comment's objectId is set and becomes the message's
     * routeId. userId is the user being replied to and relUserId is the sender; the result of this
     * save is not checked.
     */
    private void sendMessage(AVObject comment) {
        AVObject message = new AVObject("Message");
        message.put("userId", comment.get("replyCommentUserId"));
        message.put("relUserId", comment.get("userId"));
        message.put("routeName", "comment");
        message.put("routeId", comment.getObjectId());
        message.put("content", comment.get("content"));
        message.saveInBackground();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the local class name and ends in onPause.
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
