// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java 11.x), which no registry here serves;
// written from the app's calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.Map;

/**
 * A player view: holds its URL and state, shows the shared GSYVideoManager player on a
 * TextureView, has a start button and a cover (thumb) layer, double tap to pause or resume,
 * a horizontal drag to seek and a vertical drag on the left half for brightness, and can show
 * a fullscreen copy of itself over the activity.
 *
 * The layout from getLayoutId() (0: none) may hold views named surface_container, thumb
 * (a RelativeLayout) and start; whatever is missing is built in code.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements TextureView.SurfaceTextureListener, View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Id of the fullscreen player in the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static final int THRESHOLD = 80;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mLooping = false;
    protected boolean mCache = false;
    /**
     * In the stub this flag is only copied between players and nothing reads it. In the library, a
     * fullscreen player turns with the device when the flag is set.
     */
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand = false;
    protected boolean mShowFullAnimation = true;
    protected boolean mChangePosition;
    protected boolean mBrightness;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected Map<String, String> mMapHeadData;
    protected VideoAllCallBack mVideoAllCallBack;

    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    protected View mStartButton;
    protected RelativeLayout mThumbImageViewLayout;

    private FrameLayout mTextureHolder;
    private GestureDetector mGestureDetector;
    private GSYBaseVideoPlayer mNormalPlayer;
    private GSYBaseVideoPlayer mFullPlayer;
    private int mSystemUiFlags;
    private int mOrientationBeforeFull;
    private float mDownX;
    private float mDownY;
    private int mSeekStartPosition;
    private int mSeekTimePosition;
    private float mBrightnessStart;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    /** The player's layout, 0 for none. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        View container = findByName("surface_container");
        if (container instanceof ViewGroup) {
            mTextureViewContainer = (ViewGroup) container;
        } else {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View thumb = findByName("thumb");
        if (thumb instanceof RelativeLayout) {
            mThumbImageViewLayout = (RelativeLayout) thumb;
        } else {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, indexOfChild(mTextureViewContainer) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The stub looks up or builds only these three views. It has no progress bar, time texts,
        // title, back or fullscreen button, which the library's players take from their layouts.
        mStartButton = findByName("start");
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mStartButton.setOnClickListener(this);

        mTextureHolder = new FrameLayout(context);
        mTextureViewContainer.addView(mTextureHolder, 0,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureHolder.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSurfaceTouch(event);
            }
        });
        updateStartImage();
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    // ---- set up ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUpLazy(url, cacheWithPlay, null, null, title);
    }

    /** Keeps the URL; nothing is fetched until the start button is tapped. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The stub keeps cacheWithPlay but never reads it and drops cachePath, so nothing is
        // cached. The library caches the video while it plays when cacheWithPlay is true.
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mMapHeadData = mapHeadData;
        // In the stub the title only reaches the VideoAllCallBack calls. The library also shows it
        // in the player's title view.
        mTitle = title;
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    /** Fullscreen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** A tap on the cover starts the video as the start button does. */
    public void setThumbPlay(boolean thumbPlay) {
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(thumbPlay ? v -> clickStartIcon() : null);
    }

    /** Starts the video set up, as a tap on the start button would. */
    public void startPlayLogic() {
        clickStartIcon();
    }

    // ---- start button and state ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                manager.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
                manager.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (mVideoAllCallBack != null && mCurrentState != CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
                // If the tap opened the fullscreen player, that one plays.
                GSYBaseVideoPlayer target = mFullPlayer != null && mFullPlayer.getParent() != null ? mFullPlayer : this;
                target.prepareVideo();
        }
    }

    /**
     * The stub asks for no audio focus. The library's players request it before preparing and
     * react when it is lost.
     */
    private void prepareVideo() {
        setStateAndUi(CURRENT_STATE_PREPAREING);
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.prepare(this, mUrl, mMapHeadData, mLooping);
        if (mSurface != null && manager.listener() == this) {
            manager.setDisplay(mSurface);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR
                || state == CURRENT_STATE_AUTO_COMPLETE;
        setViewShowState(mThumbImageViewLayout, showThumb ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the start button for the current state. */
    protected void updateStartImage() {
    }

    // ---- from GSYVideoManager ----

    public void onVideoPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
        changeTextureViewShowType();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    public void onVideoCompletion() {
        // The stub tells no callback of the end. The library also calls
        // VideoAllCallBack.onAutoComplete here.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    public void onVideoError() {
        // The stub tells no callback of the failure. The library also calls
        // VideoAllCallBack.onPlayError.
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onVideoSizeChanged() {
        changeTextureViewShowType();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        changeTextureViewShowType();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            GSYVideoManager.instance().releaseSurface(mSurface);
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(mSurface);
    }

    /** The surface exists: the video shows on it when this view is the one playing. */
    protected void onSurfaceAvailable(Surface surface) {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setDisplay(surface);
        }
    }

    /** A new frame was drawn. */
    protected void onSurfaceUpdated(Surface surface) {
    }

    /** Sizes the picture by GSYVideoType.getShowType() and the video's size. */
    protected void changeTextureViewShowType() {
        if (mTextureView == null) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        int videoWidth = manager.listener() == this ? manager.getVideoWidth() : 0;
        int videoHeight = manager.listener() == this ? manager.getVideoHeight() : 0;
        int width = mTextureHolder.getWidth();
        int height = mTextureHolder.getHeight();
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        int type = GSYVideoType.getShowType();
        if (type == GSYVideoType.SCREEN_MATCH_FULL || videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            float scaleX = width / (float) videoWidth;
            float scaleY = height / (float) videoHeight;
            float scale = type == GSYVideoType.SCREEN_TYPE_FULL ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            lp.width = Math.round(videoWidth * scale);
            lp.height = Math.round(videoHeight * scale);
        }
        lp.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(lp);
    }

    // ---- touch ----

    private boolean onSurfaceTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mBrightness = false;
                mSeekStartPosition = GSYVideoManager.instance().getCurrentPosition();
                mSeekTimePosition = mSeekStartPosition;
                mBrightnessStart = currentBrightness();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mBrightness) {
                    // In the stub, a vertical drag on the right half does nothing and no seek or
                    // brightness dialog appears. The library changes the volume on that half and
                    // shows dialogs while the drag lasts.
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                if (mChangePosition && getWidth() > 0) {
                    int duration = GSYVideoManager.instance().getDuration();
                    mSeekTimePosition = (int) (mSeekStartPosition + deltaX * duration / getWidth());
                    mSeekTimePosition = Math.max(0, Math.min(duration, mSeekTimePosition));
                } else if (mBrightness && getHeight() > 0) {
                    setBrightness(mBrightnessStart - deltaY / getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    GSYVideoManager.instance().seekTo(mSeekTimePosition);
                }
                mChangePosition = false;
                mBrightness = false;
                break;
        }
        return true;
    }

    /** Decides what a drag does: horizontal seeks, vertical on the left half sets brightness. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
            if (absDeltaX >= THRESHOLD) {
                mChangePosition = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
            } else {
                mBrightness = mDownX < getWidth() * 0.5f;
            }
        }
    }

    /** A double tap pauses or resumes. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    private float currentBrightness() {
        Activity activity = GSYVideoManager.scanForActivity(mContext);
        if (activity == null) {
            return 0.5f;
        }
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 0.5f : brightness;
    }

    private void setBrightness(float brightness) {
        Activity activity = GSYVideoManager.scanForActivity(mContext);
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
            activity.getWindow().setAttributes(lp);
        }
    }

    // ---- fullscreen ----

    /**
     * Shows a copy of this player (built with the (Context, Boolean) constructor) over the whole
     * activity and moves the video to it; actionBar and statusBar hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null) {
            activity = GSYVideoManager.scanForActivity(mContext);
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(FULLSCREEN_ID);
        full.mNormalPlayer = this;
        mFullPlayer = full;
        cloneParams(this, full);
        full.mIfCurrentIsFullscreen = true;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        full.mSystemUiFlags = (actionBar ? 1 : 0) | (statusBar ? 2 : 0);
        full.mOrientationBeforeFull = activity.getRequestedOrientation();
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // mShowFullAnimation is never read in the stub, so the copy appears at once. The library
        // animates the change to fullscreen when that flag is set.
        vp.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
            if (full.mSurface != null) {
                manager.setDisplay(full.mSurface);
            }
        }
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Leaves fullscreen: the normal player takes the video back. */
    public void onBackFullscreen() {
        GSYBaseVideoPlayer normal = mNormalPlayer;
        Activity activity = GSYVideoManager.scanForActivity(mContext);
        ViewGroup vp = activity == null ? (ViewGroup) getParent() : (ViewGroup) activity.findViewById(android.R.id.content);
        if (activity != null) {
            if ((mSystemUiFlags & 1) != 0 && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if ((mSystemUiFlags & 2) != 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            activity.setRequestedOrientation(mOrientationBeforeFull);
        }
        if (normal != null) {
            normal.mFullPlayer = null;
            normal.resolveNormalVideoShow(this, vp, this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null);
        } else if (vp != null) {
            vp.removeView(this);
        }
    }

    /** Removes the fullscreen player oldF from vp and takes its state and the video back. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (manager.listener() == gsyVideoPlayer) {
                manager.setListener(this);
            }
        }
        if (manager.listener() == this && mSurface != null) {
            manager.setDisplay(mSurface);
        }
        setStateAndUi(mCurrentState);
        changeTextureViewShowType();
    }

    /** Copies what the player plays, and how, from one player to the other. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mCurrentState = from.mCurrentState;
    }
}
