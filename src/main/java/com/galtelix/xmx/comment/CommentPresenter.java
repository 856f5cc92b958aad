/*
 * Drives the comment screen for one topic. start() reads the topic from the launch intent, wires
 * up the list, pull-to-refresh and post button, then loads the first page. Pages come from the
 * "Comment" cloud class, newest first and ten at a time; Gson turns each one into a CommentBean,
 * and setUser fetches its author in the background and caches it. Tapping a row's more button
 * stores that comment and opens a reply popup whose copy and reply items act on it. Opening and
 * dismissing the popup start threads that step a shared alpha value and post it to the view's
 * handler, and a generation counter keeps only the newest of these threads running.
 */
package com.galtelix.xmx.comment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.ui.mine.ChangeNameActivity;
import com.galtelix.xmx.ui.social.TopicBean;
import com.galtelix.xmx.util.AlertDialogUtil;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.galtelix.xmx.widght.ReplyPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommentPresenter extends BasePresenter<CommentView> {
    /**
     * Holds the first page; getComment clears and refills this same list and hands it to the
     * adapter, while loadMore appends through the adapter instead.
     */
    List<CommentBean> mCommentList;
    CommentAdapter mCommentAdapter;
    TopicBean mTopicBean;
    /**
     * Cache of fetched authors keyed by userId joined with createdAt, filled by setUser's
     * callbacks.
     */
    HashMap<String, AVUser> mUsers;
    private Context mContext;
    private CommentView mView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageButton mImageCommit;
    /**
     * createdAt of the oldest comment loaded so far. loadMore asks only for comments strictly
     * older, so each page continues where the last ended. Stays null until a non-empty page
     * arrives.
     */
    private Date lastCreateAt;
    private ReplyPopupWindow mPopupWindow;
    /**
     * Comment whose more button was tapped last; copy and reply read it, so it is set before the
     * popup is shown.
     */
    private CommentBean clickComment;
    private Handler mHandler;
    /**
     * Value stepped by the fade threads and sent to the view's handler as message 1; starts at 1.
     */
    private float alpha = 1f;
    /**
     * Lower bound for the fade-out loop; stepping down from 1 by 0.01 takes about 70 steps to pass
     * it.
     */
    private final float alphaSet = (float) 0.3;
    private final Object alphaLock = new Object();
    /**
     * Bumping this under alphaLock retires any running fade loop: each loop captured its own
     * number and stops at its next step once the numbers differ, so a fade-in and a fade-out never
     * both keep changing alpha.
     */
    private int fadeGeneration;

    public CommentPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        // initData must run first, because getComment reads mTopicBean and the views and adapter
        // target it sets up.
        initData();
        getComment();
    }

    private void initData() {
        mCommentList = new ArrayList<>();
        mUsers = new HashMap<>();
        mView = getMvpView();
        // The topic arrives as a Parcelable extra under "topicBean"; every query here filters on
        // its objectId and class name.
        mTopicBean = mView.getParamIntent().getParcelableExtra("topicBean");
        mRefreshLayout = mView.getRefreshLayout();
        mRecyclerView = mView.getRecyclerView();
        mImageCommit = mView.getImageCommit();
        initRecyclerView();
        initRefreshLayout();
        mHandler = mView.getHandler();
        mPopupWindow = new ReplyPopupWindow(mContext, itemsOnClick);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final int gen;
                synchronized (alphaLock) {
                    // Claims a new generation so a still-running fade-out loop stops before this
                    // fade-in takes over alpha.
                    gen = ++fadeGeneration;
                }
                new Thread(new Runnable() {
                    public void run() {
                        // Raises alpha by 0.01 about every 2 ms until it reaches 1; from 0.3 that
                        // is roughly 70 posted steps.
                        while (alpha < 1) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (alphaLock) {
                                // Leaves the loop if a later open or dismiss has claimed a newer
                                // generation.
                                if (gen != fadeGeneration) break;
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                alpha = alpha + (float) 0.01;
                                msg.obj = alpha;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }

                }).start();
            }
        });
        mImageCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post flow: a logged-out user goes to login; a user with no bound phone gets the
                // bind dialog; a username matching a phone pattern is sent to rename. Only after
                // these checks is PostCommentActivity opened with the topic.
                if (AVUser.getCurrentUser() != null) {
                    String phoneNumber = AVUser.getCurrentUser().getMobilePhoneNumber();
                    if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)) {
                        AlertDialogUtil.showBindDialog(mContext, "按照法律规定，必须绑定手机号才可以发表内容，现在绑定吗？"
                                , "现在绑定", "取消");
                    } else {
                        if (PatternUtil.matchPhone(AVUser.getCurrentUser().getUsername())) {
                            ToastUtil.toast(mContext, "为了保护隐私，请更改用户名，不要使用手机号");
                            Intent intent = new Intent(mContext, ChangeNameActivity.class);
                            intent.putExtra("nickName", AVUser.getCurrentUser().getUsername());
                            mContext.startActivity(intent);
                            mView.getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                        } else {
                            Intent intent = new Intent(mContext, PostCommentActivity.class);
                            intent.putExtra("topicBean", mTopicBean);
                            mContext.startActivity(intent);
                            mView.getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                        }
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    mView.getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getComment();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(mContext);
        linearManager.setOrientation(linearManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
    }

    /**
     * Loads the newest ten comments and replaces the list; it runs at start and on
     * pull-to-refresh.
     */
    public void getComment() {
        //只获取审核通过的评论
        AVQuery<AVObject> queryComment = new AVQuery<>("Comment");
        queryComment.whereEqualTo("commentId", mTopicBean.getObjectId());
        queryComment.whereEqualTo("commentClass", mTopicBean.getClassName());
        // Everyone sees only comments that have an approvedTime.
        queryComment.whereNotEqualTo("approvedTime", null);
        if (AVUser.getCurrentUser() != null) {
            // 登录用户还能看到自己发表的评论
            AVQuery<AVObject> queryCommentByUser = new AVQuery<>("Comment");
            queryCommentByUser.whereEqualTo("commentId", mTopicBean.getObjectId());
            queryCommentByUser.whereEqualTo("commentClass", mTopicBean.getClassName());
            queryCommentByUser.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
            // OR-ing with a query on the current user's id adds that user's own comments, approved
            // or not. The ordering and limit set below apply to the combined query.
            queryComment = AVQuery.or(Arrays.asList(queryComment, queryCommentByUser));
        }
        queryComment.orderByDescending("createdAt");
        queryComment.setLimit(10);
        queryComment.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> commentAvList, AVException e) {
                if (e == null) {
                    // The list is cleared only on success, so a failed refresh keeps the current
                    // rows.
                    mCommentList.clear();
                    mView.hideLoading();
                    if (commentAvList.size() > 0) {
                        // Because of the descending order, the last row is the oldest and becomes
                        // the cursor for loadMore. An empty result keeps the previous cursor.
                        lastCreateAt = commentAvList.get(commentAvList.size() - 1).getCreatedAt();
                    }
                    for (AVObject avObject : commentAvList) {
                        Logger.json(avObject.toJSONObject().toString());
                        Gson gson = new Gson();
                        CommentBean temp = gson.fromJson(avObject.toJSONObject().toString(),
                                CommentBean.class);
                        mCommentList.add(temp);
                        // The author is filled in later by setUser's callback.
                        setUser(temp);
                    }
                    // The adapter and its listeners are created once, on the first successful
                    // load; later loads give the existing adapter the refilled list.
                    if (mCommentAdapter == null) {
                        mCommentAdapter = new CommentAdapter(mCommentList);
                        mRecyclerView.setAdapter(mCommentAdapter);
                        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                loadMore();
                            }
                        });

                        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.button_more:
                                        List<CommentBean> commentList = adapter.getData();
                                        // position indexes the adapter's data, which also holds
                                        // the pages added by loadMore.
                                        clickComment = commentList.get(position);
                                        showLoginPopupWindow();
                                        break;
                                }
                            }
                        });
                    } else {
                        mCommentAdapter.setNewData(mCommentList);
                    }

                    // Fewer than ten rows means there is no older page, so load-more is switched
                    // off; for example, 7 results end paging at once.
                    if (commentAvList.size() < 10) {
                        mCommentAdapter
                                .loadMoreEnd();
                    }
                } else if (mCommentAdapter != null) {
                    // If the load fails before any adapter exists, nothing is updated.
                    mCommentAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Fetches the next ten approved comments older than lastCreateAt and appends them. It is
     * called from the adapter's load-more listener, so mCommentAdapter exists by then. Unlike
     * getComment, it has only the approvedTime filter.
     */
    private void loadMore() {
        AVQuery<AVObject> queryComment = new AVQuery<>("Comment");
        queryComment.whereEqualTo("commentId", mTopicBean.getObjectId());
        queryComment.whereEqualTo("commentClass", mTopicBean.getClassName());
        queryComment.whereNotEqualTo("approvedTime", null);
        queryComment.whereLessThan("createdAt", lastCreateAt);
        queryComment.orderByDescending("createdAt");
        queryComment.setLimit(10);
        queryComment.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> commentAvList, AVException e) {
                if (e == null) {
                    // An empty page ends paging without moving the cursor.
                    if (commentAvList.size() == 0) {
                        mCommentAdapter.loadMoreEnd();
                    } else {
                        lastCreateAt = commentAvList.get(commentAvList.size() - 1).getCreatedAt();
                        List<CommentBean> loadMoreCommentList = new ArrayList<>();
                        for (AVObject avObject : commentAvList) {
                            Gson gson = new Gson();
                            CommentBean temp = gson.fromJson(avObject.toJSONObject().toString(),
                                    CommentBean.class);
                            setUser(temp);
                            loadMoreCommentList.add(temp);
                        }
                        // A short page, such as 4 rows, is appended and ends paging; a full page
                        // of ten leaves load-more on for another call.
                        if (commentAvList.size() < 10) {
                            mCommentAdapter
                                    .loadMoreEnd();
                        } else {
                            mCommentAdapter.loadMoreComplete();
                        }
                        mCommentAdapter.addData(loadMoreCommentList);
                    }
                } else {
                    mCommentAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Attaches the author to a comment. A cached user is set at once; otherwise the user is
     * queried by objectId and, on success, stored in the cache before the list is redrawn. A
     * failed lookup leaves the user unset.
     */
    private void setUser(CommentBean commentBean) {
        // The key joins userId and createdAt as strings, so each comment gets its own entry. A hit
        // happens when the same comment is converted again, as on a refresh.
        if (mUsers.get(commentBean.getUserId() + commentBean.getCreatedAt()) == null) {
            AVQuery<AVUser> userQuery = AVUser.getQuery();
            userQuery.whereEqualTo("objectId", commentBean.getUserId());
            userQuery.getFirstInBackground(new GetCallback<AVUser>() {
                @Override
                public void done(AVUser user, AVException e) {
                    if (e == null) {
                        commentBean.setUser(user);
                        mUsers.put(commentBean.getUserId() + commentBean.getCreatedAt(), user);
                        // The whole list is redrawn once for each user fetched.
                        mCommentAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            AVUser u = mUsers.get(commentBean.getUserId() + commentBean.getCreatedAt());
            commentBean.setUser(u);
        }
    }


    /**
     * Shows the reply popup at the bottom of the refresh layout and starts a fade-out thread. The
     * thread lowers alpha by 0.01 about every 1 ms until it is at or below 0.3.
     */
    public void showLoginPopupWindow() {
        final int gen;
        synchronized (alphaLock) {
            // A new generation stops any fade-in left running from the last dismiss.
            gen = ++fadeGeneration;
        }
        new Thread(new Runnable() {
            public void run() {
                while (alpha > alphaSet) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (alphaLock) {
                        if (gen != fadeGeneration) break;
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        alpha = alpha - (float) 0.01;
                        msg.obj = alpha;
                        mHandler.sendMessage(msg);
                    }
                }
            }

        }).start();
        // The popup appears right away while the fade runs on its own thread.
        mPopupWindow.showAtLocation(mRefreshLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Paths that end with break reach the dismiss at the bottom; the early returns for the
        // bind dialog and the rename screen leave the popup showing.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_item_copy:
                    ToastUtil.toast(mContext, "复制成功");
                    copyText();
                    break;
                case R.id.pop_item_reply:
                    if (AVUser.getCurrentUser() != null) {
                        String phoneNumber = AVUser.getCurrentUser().getMobilePhoneNumber();
                        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)) {
                            AlertDialogUtil.showBindDialog(mContext, "按照法律规定，必须绑定手机号才可以发表内容，现在绑定吗？"
                                    , "现在绑定", "取消");
                            return;
                        } else {
                            // Replying to one's own comment is refused before the username check.
                            if (clickComment.getUserId().equals(AVUser.getCurrentUser().getObjectId())) {
                                ToastUtil.toast(mContext, "不能回复自己");
                                break;
                            }
                            if (PatternUtil.matchPhone(AVUser.getCurrentUser().getUsername())) {
                                ToastUtil.toast(mContext, "为了保护隐私，请更改用户名，不要使用手机号");
                                Intent intent = new Intent(mContext, ChangeNameActivity.class);
                                intent.putExtra("nickName", AVUser.getCurrentUser().getUsername());
                                mContext.startActivity(intent);
                                return;
                            } else {
                                Intent intent = new Intent(mContext, PostCommentActivity.class);
                                // Passing the comment puts PostCommentActivity in reply mode, and
                                // the reply reuses the comment's topic id and class.
                                intent.putExtra("commentBean", clickComment);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
            mPopupWindow.dismiss();
        }
    };

    private void copyText() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content of clickComment, the row whose popup was opened.
        cm.setText(clickComment.getContent());
    }


}
