/*
 * Shows award notices one at a time in a ViewFlipper that the view creates and adds to itself. The
 * constructor reads TextBannerViewStyle attributes into the interval, text color, text size and an
 * in/out animation pair, then starts the timer. FlipRunnable runs on the view's handler: it
 * applies the animation pair, advances to the next child and reschedules itself. Attaching and
 * detaching start and stop it through isAnimating and isDetached. setDatas replaces the flipper's
 * children with one inflated item per TextBannerData.
 */
package com.galtelix.xmx.common.view.textbanner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.TextBannerData

class TextBannerView : RelativeLayout {
    /**
     * Used in setDatas to inflate the item layouts.
     */
    var mContext: Context
    private var flipper: ViewFlipper? = null
    /**
     * True while a FlipRunnable is pending. It stops startFlipping from posting a second copy.
     */
    private var isAnimating = false
    /**
     * Set while the view is off the window, so startFlipping posts nothing.
     */
    private var isDetached = false

    // 属性默认值
    private var interval = 3 * 1000
    private var textColor = Color.BLACK
    /**
     * Holds pixels once read from the attribute. It is applied to items only when hasTextSize is
     * true, so the default of 16 never reaches an item.
     */
    private var textSize = 16
    private var hasTextSize = false

    // Flipper 相关
    private var inAnimRes = R.anim.anim_right_in
    private var outAnimRes = R.anim.anim_left_out

    /**
     * Slide duration in milliseconds. It is also added to the interval between ticks.
     */
    private var animDuration = 500
    private var direction = 0 //0:向上滚动  1:向下滚动  2:向左滚动 3:向右滚动
    private var hasDirection = false

    private var flags = -1

    private var typeface = 0


    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.mContext = mContext

        val typedArray =
            this.mContext.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, 0, 0)
        //间隔
        interval = typedArray.getInteger(
            R.styleable.TextBannerViewStyle_setInterval,
            interval
        )

        typedArray.getBoolean(R.styleable.TextBannerViewStyle_setSingleLine, false)

        //text color
        textColor = typedArray.getColor(
            R.styleable.TextBannerViewStyle_setTextColor,
            textColor
        )

        //text size
        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_setTextSize)) {
            // getDimension converts the dimension to pixels and toInt truncates it, e.g. 14sp at
            // density 3 gives 42.
            textSize = typedArray.getDimension(R.styleable.TextBannerViewStyle_setTextSize, textSize.toFloat()).toInt()
            hasTextSize = true
        }

        //text gravity
        typedArray.getInt(
            R.styleable.TextBannerViewStyle_setGravity,
            0
        )

        //animation duration
        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_setAnimDuration)) {
            animDuration = typedArray.getInt(
                R.styleable.TextBannerViewStyle_setAnimDuration,
                animDuration
            )
        }

        //direction
        hasDirection = typedArray.hasValue(R.styleable.TextBannerViewStyle_setDirection)
        direction = typedArray.getInt(
            R.styleable.TextBannerViewStyle_setDirection,
            direction
        )
        // Without the attribute, items slide in from the right. A direction outside 0..3 matches
        // no branch and keeps the field defaults, which are that same pair.
        if (hasDirection) {
            when (direction) {
                0 -> {
                    inAnimRes = R.anim.anim_bottom_in
                    outAnimRes = R.anim.anim_top_out
                }

                1 -> {
                    inAnimRes = R.anim.anim_top_in
                    outAnimRes = R.anim.anim_bottom_out
                }

                2 -> {
                    inAnimRes = R.anim.anim_right_in
                    outAnimRes = R.anim.anim_left_out
                }

                3 -> {
                    inAnimRes = R.anim.anim_left_in
                    outAnimRes = R.anim.anim_right_out
                }
            }
        } else {
            inAnimRes = R.anim.anim_right_in
            outAnimRes = R.anim.anim_left_out
        }

        //flags
        flags = when (typedArray.getInt(R.styleable.TextBannerViewStyle_setFlags, flags)) {
            // Only 0 and 1 add strike-through or underline. Any other value, including the -1
            // default, leaves only anti-aliasing.
            0 -> Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            1 -> Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            else -> Paint.ANTI_ALIAS_FLAG
        }

        //typeface
        typeface = typedArray.getInt(
            R.styleable.TextBannerViewStyle_setTypeface,
            typeface
        )
        typeface = when (typeface) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> typeface
        }
        // Every attribute read above must come before this call, because a recycled TypedArray
        // must not be read again.
        typedArray.recycle()

        // 初始化 Flipper
        flipper = ViewFlipper(getContext())
        val flipperParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setPadding(dp(15), 0, dp(15), 0) // 左右上下边距
        // The flipper fills the view inside the 15dp side padding, less 10dp above and below.
        flipperParams.topMargin = dp(10)
        flipperParams.bottomMargin = dp(10)
        flipper!!.layoutParams = flipperParams
        addView(flipper)
        // 必须在创建完 Flipper 之后再开始轮播
        startFlipping()
    }

    /**
     * Called from both the constructor and onAttachedToWindow. The isAnimating check makes the
     * second call do nothing, so only one runnable is ever pending. The first flip comes one
     * interval later, 3000 ms by default.
     */
    private fun startFlipping() {
        if (isAnimating || isDetached) return
        isAnimating = true
        postDelayed(flipRunnable, interval.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetached = false
        startFlipping()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true
        // Dropping the pending tick and clearing the flag lets the next attach post a fresh one.
        if (isAnimating) {
            removeCallbacks(flipRunnable)
            isAnimating = false
        }
    }

    private val flipRunnable = FlipRunnable()

    private inner class FlipRunnable : Runnable {
        override fun run() {
            if (isAnimating) {
                val inAnimId = inAnimRes
                val outAnimId = outAnimRes

                // Animations are reloaded on every tick, so each tick has its own instances with
                // the duration applied.
                val inAnim = AnimationUtils.loadAnimation(context, inAnimId)
                inAnim.duration = animDuration.toLong()
                flipper!!.setInAnimation(inAnim)

                val outAnim = AnimationUtils.loadAnimation(context, outAnimId)
                outAnim.duration = animDuration.toLong()
                flipper!!.setOutAnimation(outAnim)

                // With no items yet there is nothing to flip to.
                if (flipper!!.childCount > 0) flipper!!.showNext()
                // With the defaults, ticks come 3000 + 500 = 3500 ms apart, so each item rests
                // about 3000 ms after its slide ends.
                postDelayed(this, (interval + animDuration).toLong())
            } else if (isAnimating) {
                removeCallbacks(flipRunnable)
                isAnimating = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setDatas(datas: List<TextBannerData>) {
        // An empty list returns before clearing, so the previous items stay and keep rotating.
        if (datas.isEmpty()) return
        flipper?.removeAllViews()
        datas.forEachIndexed { index, data ->
            var bannerView: View? = null
            // Every layout chosen here must contain tvTitle and ivAvatar, since both lookups are
            // used without a null check.
            if (data.activityType == "exemptBill") {
                bannerView = inflate(mContext, R.layout.common_item_exempt_bill_banner, null)
            } else if (data.activityType == "koiFloor") {
                bannerView = inflate(mContext, R.layout.common_item_koi_banner, null)
            } else {
                bannerView = inflate(mContext, R.layout.common_default_layout_banner, null)
            }
            val tvTitle = bannerView.findViewById<TextView>(R.id.tvTitle)
            val ivAvatar = bannerView.findViewById<ImageView>(R.id.ivAvatar)
            ImageLoader.load(ivAvatar, AppConfig.imageBaseUrl() + data.user?.avatar, placeholderResId = R.mipmap.img_default_avatar)
            // The title is the username, or empty if user or username is null, followed by a fixed
            // suffix. koiFloor and the default case use the same award-name suffix, and a missing
            // award gives an empty name.
            var title = data.user?.username.orEmpty()
            if (data.activityType == "exemptBill") {
                title += "获得了免单测资格~"
            } else if (data.activityType == "koiFloor") {
                title += "获得了奖励：${data.award?.getAwardName().orEmpty()}"
            } else {
                title += "获得了奖励：${data.award?.getAwardName().orEmpty()}"
            }
            tvTitle.text = title
            tvTitle.setTextColor(textColor)
            // The unit is pixels because textSize already holds pixels. Without the attribute, the
            // item layout's own text size stays.
            if (hasTextSize) tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            // Inserting at the list index keeps the flip order the same as the order of datas.
            flipper?.addView(bannerView, index)
        }
    }

}
