/*
 * Extends the GSY standard player into an inline preview that loops and starts muted. When its
 * start icon is tapped inline, it opens a fullscreen copy of itself, which uses its own layout.
 * The thumbnail URL and color saved by loadThumb are handed to that copy in startWindowFullscreen,
 * and cloneParams carries the full-animation flag across. The cover layout can be hidden only by
 * the surface callbacks, because setViewShowState refuses to hide it. Swipe seeking and brightness
 * are disabled, and double tap works only in fullscreen.
 */
package com.galtelix.xmx.common.view.video

import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.util.AppManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.galtelix.xmx.common.view.video.SimpleVideoCallBack
import com.galtelix.xmx.common.ext.gone

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.galtelix.xmx.common.R

class XmxVideoSimpleView : StandardGSYVideoPlayer {
    /**
     * Created in init against the current activity and disabled at once, so the screen never
     * rotates with the device.
     */
    private var orientationUtils: OrientationUtils? = null
    private var thumbImage: ImageView? = null
    /**
     * Cover parameters are kept so the fullscreen player can show the same cover; thumbColor is
     * stored and copied but never passed to the image loader.
     */
    private var thumbUrl: String? = ""
    private var thumbColor: Int = 0
    private var thumbResId: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    override fun getLayoutId(): Int {
        // mIfCurrentIsFullscreen picks the layout, so the fullscreen copy inflates a different
        // layout from the inline player.
        return if (mIfCurrentIsFullscreen) {
            R.layout.common_layout_video_simple_full_screen
        } else {
            R.layout.common_layout_video_simple
        }
    }

    override fun init(context: Context?) {
        super.init(context)
        orientationUtils = OrientationUtils(
            AppManager.getInstance().currentActivity(),
            this
        )
        orientationUtils?.setEnable(false)
        isRotateViewAuto = false
        isLockLand = false
        isLooping = true
        isShowFullAnimation = false
        thumbImage = findViewById(R.id.thumbImage)
        // -1 is matched along with the normal and error states; in any of these the cover layout
        // is made visible before playback.
        if (mThumbImageViewLayout != null) {
            when (mCurrentState) {
                -1, CURRENT_STATE_NORMAL, CURRENT_STATE_ERROR -> mThumbImageViewLayout.visibility = VISIBLE
            }
        }
        // Mute is global in GSYVideoManager: each prepare mutes, an inline resume mutes again, and
        // only a stop unmutes.
        this.setVideoAllCallBack(object : SimpleVideoCallBack {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(true)
            }

            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                // An inline tap on start goes straight to fullscreen; in fullscreen this callback
                // does nothing more.
                if (!mIfCurrentIsFullscreen) {
                    startWindowFullscreen(context, true, true)
                }
            }

            override fun onClickResume(url: String?, vararg objects: Any?) {
                if (!mIfCurrentIsFullscreen) {
                    GSYVideoManager.instance().setNeedMute(true)
                }
            }

            override fun onClickStop(url: String?, vararg objects: Any?) {
                GSYVideoManager.instance().setNeedMute(false)
            }

        })
    }

    /**
     * Null views are ignored and any request to hide the cover layout is dropped, so the cover is
     * hidden only by the direct visibility changes in the surface callbacks below.
     */
    override fun setViewShowState(view: View?, visibility: Int) {
        if (view == null) {
            return
        }
        if (view === mThumbImageViewLayout && visibility != VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun onSurfaceAvailable(surface: Surface?) {
        super.onSurfaceAvailable(surface)
        // With non-texture rendering the cover is hidden as soon as a surface exists; with TEXTURE
        // it stays until onSurfaceUpdated, which hides it for every render type.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null &&
                    mThumbImageViewLayout.visibility == VISIBLE) {
                mThumbImageViewLayout.visibility = INVISIBLE
            }
        }
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        if (mThumbImageViewLayout != null &&
                mThumbImageViewLayout.visibility == VISIBLE) {
            mThumbImageViewLayout.visibility = INVISIBLE
        }
    }

    fun loadThumb(url: String, color: Int) {
        thumbUrl = url
        thumbColor = color
        // Nothing loads if the layout has no thumbImage view; setUp and setUpLazy pass the video
        // URL itself as the cover URL.
        thumbImage?.let {
            ImageLoader.loadImage(it, url, R.color.f2)
        }

    }

    // 全屏时把当前的封面参数交给全屏播放器
    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        // The cast throws ClassCastException unless the base class built the fullscreen player as
        // this class.
        val fullPlayer = player as XmxVideoSimpleView
        val url = thumbUrl
        // A non-null URL takes priority over thumbResId.
        when {
            url != null -> fullPlayer.loadThumb(url, thumbColor)
            thumbResId != 0 -> {
                val thumbRes = thumbResId
                val thumbClr = thumbColor
                fullPlayer.thumbResId = thumbRes
                fullPlayer.thumbColor = thumbClr
                fullPlayer.thumbImage?.setImageResource(thumbRes)
            }
        }
        // The show type is a global GSYVideoType setting, so it is set to 0 here and re-applied to
        // the texture view; resolveNormalVideoShow sets it to SCREEN_TYPE_FULL when fullscreen
        // ends.
        GSYVideoType.setShowType(0)
        changeTextureViewShowType()
        mTextureView?.requestLayout()
        return player
    }

    fun setUp(url: String) {
        // Both setup overloads pass true and null through to the base, then use the video URL as
        // the cover, with black as the stored color.
        setUp(url, true, null)
        loadThumb(url, Color.BLACK)
    }

    fun setUpLazy(url: String) {
        setUpLazy(url, true, null, null, null)
        loadThumb(url, Color.BLACK)
    }

    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        super.cloneParams(from, to)
        val src = from as XmxVideoSimpleView
        val dst = to as XmxVideoSimpleView
        // Keeps the fullscreen copy's full-animation flag equal to the source's, which init sets
        // false.
        dst.mShowFullAnimation = src.mShowFullAnimation
    }

    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup?, gsyVideoPlayer: GSYVideoPlayer?) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        if (gsyVideoPlayer != null) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            changeTextureViewShowType()
            mTextureView?.requestLayout()
        }
    }

    /**
     * 双击暂停/播放，仅全屏时生效
     */
    override fun touchDoubleUp(e: MotionEvent?) {
        if (mIfCurrentIsFullscreen) {
            super.touchDoubleUp(e)
        }
    }

    /**
     * 禁用滑动调节进度和亮度
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Both flags are cleared after the base sets them, so a drag never seeks or changes
        // brightness; other flags the base sets are kept.
        mChangePosition = false
        mBrightness = false
    }

    override fun updateStartImage() {
        super.updateStartImage()
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            // The start button is hidden while playing, and error and every other state show the
            // same play selector.
            when (mCurrentState) {
                CURRENT_STATE_PLAYING -> imageView.gone()
                CURRENT_STATE_ERROR -> imageView.setImageResource(R.drawable.video_click_play_selector)
                else -> imageView.setImageResource(R.drawable.video_click_play_selector)
            }
        }
    }
}
