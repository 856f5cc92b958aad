/*
 * Shows one topic: it loads the topic either by id from the backend or from a parcel in the
 * Intent, renders its HTML body in a WebView, and lets the user like it, share it, read its best
 * comments and copy or reply to one comment through a popup. initData fills mTopicBean, and
 * setData copies its fields into the activity's String fields, which the like, comment, share and
 * link code then read, so none of that code can run before setData. Like state, like count and
 * comment lists each come from a separate background AVQuery whose callback updates the views. The
 * popup dims the window by stepping a shared alpha from worker threads and posting each value to
 * mHandler, which applies it to the window.
 */
package com.galtelix.xmx.ui.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.comment.CommentActivity;
import com.galtelix.xmx.comment.CommentAdapter;
import com.galtelix.xmx.comment.CommentBean;
import com.galtelix.xmx.comment.PostCommentActivity;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.ui.mine.ChangeNameActivity;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.prod.WebActivity;
import com.galtelix.xmx.util.AlertDialogUtil;
import com.galtelix.xmx.util.CheckApkExist;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.TimeUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.galtelix.xmx.widght.ReplyPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicContentActivity extends BaseActivity {

    /**
     * Copies of the topic's fields, set only in setData; objectId and className identify the topic
     * in every Like and Comment query and in the share links.
     */
    private String objectId;
    private String className;
    private String cover;
    private String content;
    private String title;
    private String summary;
    private String time;
    /**
     * Shown like count: it starts from the bean, is replaced by the number of Like rows found (at
     * most 1000, from the query limit), then moves by one on each like or unlike.
     */
    private int likeCount;
    private TopicBean mTopicBean;
    @BindView(R.id.button_like)
    Button mButtonLike;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text_like_count)
    TextView mTextLikeCount;
    @BindView(R.id.image_shell)
    ImageView mImageShell;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.text_share)
    TextView mTextShare;
    @BindView(R.id.button_comment)
    Button mButtonComment;
    /**
     * These best-comment views are looked up with findViewById in onCreate, not bound by
     * ButterKnife.
     */
    LinearLayout mLayoutBestComment;
    RelativeLayout mLayoutEmptyComment;
    RecyclerView mRecyclerView;
    TextView mTextMoreComment;
    /**
     * Created once, on the first successful best-comment query; setUser calls notifyDataSetChanged
     * on it.
     */
    CommentAdapter mCommentAdapter;
    List<CommentBean> mCommentList;
    private ReplyPopupWindow mPopupWindow;
    /**
     * Current window alpha, written by the dimming and undimming threads and read across threads,
     * hence volatile; each change is also posted to mHandler.
     */
    private volatile float alpha = 1.0f;
    /**
     * Lower bound that the dimming thread steps alpha down to while the popup shows.
     */
    private final float alphaSet = 0.3f;

    @BindView(R.id.progress)
    ProgressBar mProgress;

    /**
     * Applies bgAlpha to the whole window and sets FLAG_DIM_BEHIND; it is called only from
     * mHandler, so the window is changed on the handler's thread.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Comment whose more button was tapped last; it is set before the popup opens and read by the
     * copy and reply actions.
     */
    private CommentBean clickComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_content);
        // The @BindView fields must be bound before initData, because setData writes to them.
        ButterKnife.bind(this);
        mLayoutBestComment = findViewById(R.id.layout_best_comment);
        mLayoutEmptyComment = findViewById(R.id.layout_empty_comment);
        mRecyclerView = findViewById(R.id.recyclerview_best_comment);
        mTextMoreComment = findViewById(R.id.text_more_comment);
        // initData may fill the views at once (parcel) or later (backend query).
        initData();
        // The popup gets itemsOnClick, so its copy and reply items act on clickComment.
        mPopupWindow = new ReplyPopupWindow(this, itemsOnClick);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // On dismiss, a worker thread raises alpha by 0.01 about every 2 ms until it
                // reaches 1.0, and stops early if the popup is shown again, so it does not fight
                // the dimming thread. From 0.3 that is about 70 steps, roughly 140 ms plus
                // scheduling delay.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1.0f && !mPopupWindow.isShowing()) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Both alpha threads lock the activity, so each step and the message
                            // carrying its value are made together.
                            synchronized (TopicContentActivity.this) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                alpha = alpha + 0.01f;
                                msg.obj = alpha;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A non-empty objectId extra, as sent by the in-page topic links, means the topic must be
        // fetched; otherwise a parcelled TopicBean is expected under topicBean.
        if (!TextUtils.isEmpty(intent.getStringExtra("objectId"))) {
            AVQuery<AVObject> topic = new AVQuery<>("Topic");
            // getFirstInBackground returns the first matching Topic row; on error nothing is shown
            // and setData never runs.
            topic.whereEqualTo("objectId", intent.getStringExtra("objectId")).getFirstInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject object, AVException e) {
                    if (e == null) {
                        Gson gson = new Gson();
                        // The row's JSON is mapped onto TopicBean by Gson field names.
                        mTopicBean = gson.fromJson(object.toJSONObject().toString(), TopicBean.class);
                        setData();
                    }
                }
            });
            // The view count is bumped right away, without waiting for the fetch, using the class
            // name Topic and the id from the extra.
            increaseViewCount("Topic", intent.getStringExtra("objectId"));
        } else {
            mTopicBean = intent.getParcelableExtra("topicBean");
            setData();
            // Here the class and id come from the bean, so views are counted on whatever class the
            // bean names.
            increaseViewCount(mTopicBean.getClassName(), mTopicBean.getObjectId());
        }
    }

    private void increaseViewCount(String className, String objectId) {
        // createWithoutData makes a reference to an existing row by class and id without loading
        // it.
        final AVObject data = AVObject.createWithoutData(className, objectId);
        // The increment happens in the callback of a first save, whatever that save returns;
        // setFetchWhenSave asks the second save to bring back the updated fields, and increment
        // sends an add to viewCount rather than a value computed here.
        data.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                data.increment("viewCount", 1);
                data.setFetchWhenSave(true);
                data.saveInBackground();
            }
        });
    }

    /**
     * Must run after mTopicBean is set: it caches the bean's fields, fills the header views, wires
     * the back, share and comment buttons, then starts the WebView, the like count query, the like
     * state and the best comments.
     */
    private void setData() {
        content = mTopicBean.getContent();
        title = mTopicBean.getTitle();
        time = mTopicBean.getCreatedAt();
        summary = mTopicBean.getSummary();
        cover = mTopicBean.getCover();
        objectId = mTopicBean.getObjectId();
        className = mTopicBean.getClassName();
        likeCount = mTopicBean.getLikeCount();
        mTextTitle.setText(title);
        mTextTime.setText(TimeUtil.getFriendlyTime(time));
        // Shows the bean's count first; the Like query below overwrites it when it returns.
        mTextLikeCount.setText(""+likeCount);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        mButtonComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommentActivity gets the whole bean under topicBean, the same key initData
                // reads.
                Intent intent = new Intent(TopicContentActivity.this, CommentActivity.class);
                intent.putExtra("topicBean", mTopicBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        initWebView();
        // Counts all Like rows for this topic by likeId and likeClass; with setLimit(1000), a
        // topic with more rows shows 1000.
        AVQuery<AVObject> like = new AVQuery<>("Like");
        like.whereEqualTo("likeId", objectId);
        like.whereEqualTo("likeClass", className);
        like.setLimit(1000);
        like.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    likeCount = list.size();
                    mTextLikeCount.setText("" + likeCount);
                }
            }
        });
        dealLike();
        initBestComment();
    }



    private void initWebView() {
        // Content passes through ProdRecommendContentActivity.getNewContent before loading; with a
        // null base URL the page has no origin of its own.
        String  newContent = ProdRecommendContentActivity.getNewContent(content);
        mWebview.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // setBlockNetworkImage(false) lets the page fetch its images from the network.
        mWebview.getSettings().setBlockNetworkImage(false);
        mWebview.setWebViewClient(new MyWebviewClient());
    }

    /**
     * Shows the progress bar while a page loads, hides it and the placeholder image mImageShell
     * when done, and turns every link tap into an app screen, an external app or WebActivity.
     */
    private class MyWebviewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgress.setVisibility(View.GONE);
            mImageShell.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links containing xmx open app screens; the id is everything after the matched path
            // segment.
            if (url.contains("xmx")) {
                String objectId = "";
                Intent intent = null;
                if (url.contains("prod/")) {
                    // 5 is the length of prod/, so for a url ending in prod/123 the id is 123; the
                    // 14 and 6 below are the lengths of prodRecommend/ and topic/. prodRecommend/
                    // does not contain prod/, so those two checks do not overlap.
                    int i = url.indexOf("prod/") + 5;
                    objectId = url.substring(i, url.length());
                    intent = new Intent(TopicContentActivity.this, ProdContentActivity.class);
                } else if (url.contains("prodRecommend/")) {
                    int i = url.indexOf("prodRecommend/") + 14;
                    objectId = url.substring(i, url.length());
                    intent = new Intent(TopicContentActivity.this, ProdRecommendContentActivity.class);
                } else if (url.contains("topic/")) {
                    int i = url.indexOf("topic/") + 6;
                    objectId = url.substring(i, url.length());
                    // A topic link opens another instance of this activity, which then fetches the
                    // topic by objectId.
                    intent = new Intent(TopicContentActivity.this, TopicContentActivity.class);
                }
                // An xmx link with none of the three segments opens nothing.
                if (intent != null) {
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            } else {
                // Other links are routed by substrings of the host; a null host goes to
                // WebActivity.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (host != null && (host.contains("taobao") || host.contains("tmall"))) {
                    if (CheckApkExist.checkTaobaoExist(TopicContentActivity.this)) {
                        Intent intent = new Intent();
                        String mUrl = url.substring(scheme.length());
                        Uri uri1 = Uri.parse("taobao" + mUrl);
                        intent.setData(uri1);
                        startActivity(intent);
                    } else {
                        // Without that app installed, the original url opens in WebActivity.
                        Intent intent = new Intent(TopicContentActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (host != null && host.contains("jd")) {
                    // Hosts containing jd go to the Kepler web view service; a
                    // KeplerBufferOverflowException is only printed.
                    try {
                        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "kepler_customer_Info");
                    } catch (KeplerBufferOverflowException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(TopicContentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
            // Returning true for every url means the WebView itself never navigates away from the
            // loaded topic.
            return true;
        }
    }

    /**
     * Shows the current like state, then makes the like button a toggle: a signed-out user is sent
     * to LoginActivity; otherwise the button is disabled while the user's own Like rows are looked
     * up, and either the first one is deleted or a new one is added.
     */
    private void dealLike() {
        initLikeStatus();
        mButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AVUser currentUser = AVUser.getCurrentUser();
                if (currentUser == null) {
                    startActivity(new Intent(TopicContentActivity.this, LoginActivity.class));
                } else {
                    // Disabling stops a second tap from starting another query before this toggle
                    // ends; every path below re-enables it.
                    mButtonLike.setEnabled(false);
                    AVQuery<AVObject> like = new AVQuery<>("Like");
                    like.whereEqualTo("likeId", objectId);
                    like.whereEqualTo("likeClass", className);
                    like.setLimit(1000);
                    like.whereEqualTo("userId", currentUser.getObjectId());
                    like.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> list, AVException e) {
                            if (e == null) {
                                if (list.size() > 0) {
                                    // Only the first row is deleted, even if several exist.
                                    deleteUserLike(list);
                                } else {
                                    addUserLike(currentUser.getObjectId());
                                }
                            } else {
                                ToastUtil.toast(TopicContentActivity.this, "操作失败，请稍后重试");
                                mButtonLike.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the given Like row, then shows the count one lower with the inactive colour and
     * icon, and lowers the topic's likeCount by the same two-save pattern as increaseViewCount;
     * the button is re-enabled whether or not the delete worked.
     */
    private void deleteUserLike(List<AVObject> list) {
        list.get(0).deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // The prefix decrement changes likeCount before it is shown: 5 becomes 4 and 4
                    // is displayed.
                    mTextLikeCount.setText("" + --likeCount);
                    mTextLikeCount.setTextColor(getResources().getColor(R.color.muted));
                    mButtonLike.setBackgroundResource(R.drawable.icon_like);
                    final AVObject data = AVObject.createWithoutData(className, objectId);
                    data.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            data.increment("likeCount", -1);
                            data.setFetchWhenSave(true);
                            data.saveInBackground();
                        }
                    });
                } else {
                    ToastUtil.toast(TopicContentActivity.this, "取消收藏失败，请稍后重试");
                }
                mButtonLike.setEnabled(true);
            }
        });
    }

    /**
     * Looks again for this user's Like row before creating one: if none exists it saves a new row
     * with status 1 and the topic title and separately raises the topic's likeCount; if one now
     * exists it only updates the views.
     */
    private void addUserLike(final String userId) {
        AVQuery<AVObject> like = new AVQuery<>("Like");
        like.whereEqualTo("likeId", objectId);
        like.whereEqualTo("likeClass", className);
        like.setLimit(1000);
        like.whereEqualTo("userId", userId);
        like.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        AVObject object = new AVObject("Like");
                        object.put("likeId", objectId);
                        object.put("likeClass", className);
                        object.put("userId", userId);
                        object.put("status", 1);
                        object.put("title", title);
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // The views change only after the new row is saved; the topic
                                    // counter update below runs independently of this save.
                                    mTextLikeCount.setText("" + ++likeCount);
                                    mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                                }
                            }
                        });
                        final AVObject data = AVObject.createWithoutData(className, objectId);
                        data.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                data.increment("likeCount", 1);
                                data.setFetchWhenSave(true);
                                data.saveInBackground();
                            }
                        });
                    } else {
                        // A row already present is treated as liked: the count shown goes up by
                        // one and no row is written.
                        mTextLikeCount.setText("" + ++likeCount);
                        mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                    }
                } else {
                    ToastUtil.toast(TopicContentActivity.this, "收藏失败，请稍后重试");
                }
                // Re-enabled as soon as the lookup returns, before the save above finishes.
                mButtonLike.setEnabled(true);
            }
        });
    }

    /**
     * Every finish, including the one from mImageBack, plays the reverse slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left);
    }

    /**
     * Colours the button and count only for a signed-in user with at least one Like row on this
     * topic; otherwise the views are left as they are.
     */
    private void initLikeStatus() {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            AVQuery<AVObject> like = new AVQuery<>("Like");
            like.whereEqualTo("likeId", objectId);
            like.whereEqualTo("likeClass", className);

            like.setLimit(1000);
            like.whereEqualTo("userId", currentUser.getObjectId());
            like.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null && list.size() > 0) {
                        mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                        mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }

    /**
     * Sets up the best-comment list and the more-comments link, then runs two queries: up to 20
     * approved and best comments, newest first, for the list, and up to 1000 approved comments,
     * whose number is shown in the link text.
     */
    private void initBestComment() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
        // Nested scrolling is off so the list moves with the surrounding page instead of scrolling
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mCommentList = new ArrayList<>();
        AVQuery<AVObject> bestComment = new AVQuery<>("Comment");
        bestComment.whereEqualTo("commentId", objectId);
        bestComment.whereEqualTo("commentClass", className);
        // whereNotEqualTo with null keeps only rows where the field is set, so a best comment must
        // have both approvedTime and bestedTime.
        bestComment.whereNotEqualTo("approvedTime", null);
        bestComment.whereNotEqualTo("bestedTime", null);
        bestComment.orderByDescending("createdAt");
        bestComment.setLimit(20);
        bestComment.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // An empty result swaps the list for the empty-comment layout; the loop below
                    // then adds nothing.
                    if (list.size() == 0) {
                        mLayoutBestComment.setVisibility(View.GONE);
                        mLayoutEmptyComment.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutBestComment.setVisibility(View.VISIBLE);
                        mLayoutEmptyComment.setVisibility(View.GONE);
                    }
                    for (AVObject object : list) {
                        Gson gson = new Gson();
                        CommentBean commentBean = gson.fromJson(object.toJSONObject().toString(), CommentBean.class);
                        // Each comment's author is fetched in the background; setUser refreshes
                        // mCommentAdapter, which is created just after this loop.
                        setUser(commentBean);
                        mCommentList.add(commentBean);
                    }
                    // The adapter and its click listener are made only once; only the button_more
                    // child opens the popup, for the comment at that position.
                    if (mCommentAdapter == null) {
                        mCommentAdapter = new CommentAdapter(mCommentList);
                        mRecyclerView.setAdapter(mCommentAdapter);
                        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.button_more:
                                        List<CommentBean> commentList = adapter.getData();
                                        clickComment = commentList.get(position);
                                        showLoginPopupWindow();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.toast(TopicContentActivity.this, "获取精选评论出错");
                }
            }
        });
        mTextMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicContentActivity.this, CommentActivity.class);
                intent.putExtra("topicBean", mTopicBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        AVQuery<AVObject> comment = new AVQuery<>("Comment");
        comment.whereEqualTo("commentId", objectId);
        comment.whereEqualTo("commentClass", className);
        comment.setLimit(1000);
        comment.whereNotEqualTo("approvedTime", null);
        comment.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // The link text shows the number of approved comments returned, at most 1000.
                    mTextMoreComment.setText("查看更多讨论(" + list.size()+")");
                }
            }
        });
    }

    /**
     * Looks up the comment's author by userId and, on success, attaches the AVUser to the bean and
     * redraws the whole list; a failed lookup leaves the comment without a user.
     */
    private void setUser(final CommentBean commentBean) {
        AVUser.getQuery().whereEqualTo("objectId", commentBean.getUserId()).getFirstInBackground(new GetCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e == null) {
                    commentBean.setUser(avUser);
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A worker thread lowers alpha by 0.01 about every 1 ms until it is at or below 0.3, posting
     * each value to mHandler, while the popup is shown at once; from 1.0 that is about 70 steps.
     */
    public void showLoginPopupWindow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > alphaSet) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (TopicContentActivity.this) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        alpha = alpha - 0.01f;
                        msg.obj = alpha;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
        // mLayoutBestComment only supplies the window to attach to; the popup is placed at the
        // bottom centre.
        mPopupWindow.showAtLocation(mLayoutBestComment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * setBackgroundAlpha runs there; code 1 carries the new alpha as a Float, and other codes are
     * ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setBackgroundAlpha((Float) msg.obj);
                    break;
            }
        }
    };

    /**
     * Actions of the popup items; each one uses clickComment.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_item_copy:
                    ToastUtil.toast(TopicContentActivity.this, "复制成功");
                    copyText();
                    break;
                case R.id.pop_item_reply:
                    // Reply needs a signed-in user with a mobile number, replying to someone
                    // else's comment, with a username that does not match a phone pattern; only
                    // then does PostCommentActivity get the comment as commentBean.
                    if (AVUser.getCurrentUser() != null) {
                        String number = AVUser.getCurrentUser().getMobilePhoneNumber();
                        if (number == null || TextUtils.isEmpty(number)) {
                            AlertDialogUtil.showBindDialog(TopicContentActivity.this, "按照法律规定，必须绑定手机号才可以发表内容，现在绑定吗？", "现在绑定", "取消");
                            // return skips the dismiss at the end, so the popup stays open while
                            // the dialog shows.
                            return;
                        }
                        if (clickComment.getUserId().equals(AVUser.getCurrentUser().getObjectId())) {
                            ToastUtil.toast(TopicContentActivity.this, "不能回复自己");
                            // break, unlike the returns, still reaches the dismiss.
                            break;
                        }
                        // A username that matches a phone pattern sends the user to
                        // ChangeNameActivity with the current name as nickName; this path also
                        // returns before the dismiss.
                        if (PatternUtil.matchPhone(AVUser.getCurrentUser().getUsername())) {
                            ToastUtil.toast(TopicContentActivity.this, "为了保护隐私，请更改用户名，不要使用手机号");
                            Intent intent = new Intent(TopicContentActivity.this, ChangeNameActivity.class);
                            intent.putExtra("nickName", AVUser.getCurrentUser().getUsername());
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                            return;
                        } else {
                            Intent intent = new Intent(TopicContentActivity.this, PostCommentActivity.class);
                            intent.putExtra("commentBean", clickComment);
                            startActivity(intent);
                        }
                    } else {
                        // A signed-out user is sent to LoginActivity, and the popup is then
                        // dismissed.
                        startActivity(new Intent(TopicContentActivity.this, LoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
            // Reached by copy, by the self-reply, success and signed-out paths, and by unknown
            // ids; dismissing starts the undimming thread.
            mPopupWindow.dismiss();
        }
    };

    /**
     * Puts the tapped comment's text on the clipboard through the plain-text setText of this
     * ClipboardManager class.
     */
    private void copyText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(clickComment.getContent());
    }

    /**
     * Builds the share sheet from the cached fields: the image url is a fixed prefix plus cover,
     * and the title link, page url, site url and the link added after the summary are all the same
     * fixed prefix plus objectId.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImageUrl("https://cdn.example/upload/topic/" + cover);
        String url = "https://share.example/app/topic/";
        oks.setTitle(title);
        oks.setTitleUrl(url + objectId);
        oks.setText(summary + "\n" + url + objectId);
        oks.setUrl(url + objectId);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url + objectId);
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with the same local class name in onResume and onPause, so
        // this screen is timed between resume and pause.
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
