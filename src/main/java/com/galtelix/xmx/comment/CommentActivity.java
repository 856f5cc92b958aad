/*
 * Builds the comment list screen from activity_comment and wires its back button to finish, then
 * starts the presenter, which drives the rest through the CommentView getters. The presenter reads
 * the topic from getParamIntent, fills and pages the list through getRefreshLayout and
 * getRecyclerView, and attaches the write action to getImageCommit. The views must be found before
 * presenter.start(), because each getter returns the field as it stands and would give null
 * earlier.
 */
package com.galtelix.xmx.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseMvpActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Stands in for the old app's missing comment list screen: all comments of the "topicBean" extra,
 * listed, refreshed and paged by CommentPresenter, with a button to write one. It gives the
 * presenter its views, and dims the window by the alpha that the presenter posts (what=1).
 */
public class CommentActivity extends BaseMvpActivity<CommentView, CommentPresenter> implements CommentView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageButton mImageCommit;
    private ProgressBar mProgress;

    /**
     * Created with the activity on the main thread, so it takes the main looper and the window
     * changes run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // msg.obj must be a boxed Float; another type or null throws when it is cast or
                // unboxed.
                lp.alpha = (Float) msg.obj;
                getWindow().setAttributes(lp);
                // Adding the flag again on a later message changes nothing.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        RelativeLayout imageBack = findViewById(R.id.image_back);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mImageCommit = findViewById(R.id.image_commit);
        mProgress = findViewById(R.id.progress);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last, once every view field is assigned.
        presenter.start();
    }

    @Override
    public CommentPresenter initPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public Intent getParamIntent() {
        return getIntent();
    }

    @Override
    public void hideLoading() {
        // GONE also removes the bar from layout, not just from sight.
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public ImageButton getImageCommit() {
        return mImageCommit;
    }

    /**
     * Returns the concrete type, so the presenter can call CommentActivity methods without
     * casting.
     */
    @Override
    public CommentActivity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
