/*
 * Shows a cover image with hotspot areas and overlays a countdown panel on each area that has not
 * started yet. showCover clears old overlays and the click listener, gives the cover to the
 * HotspotImageView, and shows the top countdown while the start or end time is still ahead. It
 * then posts addPart, which reads hotspotImage.areas and adds one positioned panel per pending
 * area to partContainer. When the top countdown fires its callback, the panels are cleared and
 * rebuilt. loadImage is a separate path that loads by URL and builds no panels.
 */
package com.galtelix.xmx.common.view.hotspot

import com.galtelix.xmx.common.ext.DP
import com.galtelix.xmx.common.ext.SP
import com.galtelix.xmx.common.ext.loadImage

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt

import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.view.countdown.CountDownView
import com.galtelix.xmx.repository.entity.HtmlCoverBean

/**
 * 热点封面视图
 *
 * 用于展示带热点区域的封面图，尚未开始的热点区域上会叠加倒计时。
 *
 * 使用方式：
 *
 * 方式1：使用 HtmlCoverBean 对象
 *
 * ```kotlin
 * hotspotGroupView.showCover(coverBean, startTime, endTime)
 * ```
 *
 * 方式2：使用 URL 字符串
 *
 * ```kotlin
 * hotspotGroupView.loadImage(coverUrl, width, height) {
 *     // 处理封面点击
 * }
 * ```
 *
 * @see HotspotImageView
 */
class HotspotGroupView : FrameLayout {

    /**
     * These four views are assigned in the constructor from the inflated layout, so reading them
     * before construction finishes throws.
     */
    lateinit var hotspotImage: HotspotImageView
    lateinit var countDownLayout: LinearLayout
    lateinit var countDownView: CountDownView
    lateinit var partContainer: FrameLayout

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val rootView: View = inflate(context, R.layout.common_layout_hotspot_group, this)
        val flContainer: FrameLayout = rootView.findViewById(R.id.flContainer)
        hotspotImage = rootView.findViewById(R.id.ivHotspot)
        countDownLayout = rootView.findViewById(R.id.llCountDown)
        countDownView = rootView.findViewById(R.id.cdvTime)
        partContainer = rootView.findViewById(R.id.flPart)
    }

    fun showCover(bean: HtmlCoverBean, startTime: Long = 0L, endTime: Long = 0L) {

        // 重置
        partContainer.removeAllViews()
        // The view may be reused for another cover, so panels and the listener from the last call
        // are dropped first; otherwise panels would pile up.
        countDownLayout.visibility = GONE
        hotspotImage.setOnClickListener(null)

        // 设置封面
        hotspotImage.setCover(bean)

        // 处理倒计时
        if (startTime > System.currentTimeMillis() || endTime > System.currentTimeMillis()) {
            // startTime and endTime are milliseconds here. A time in the future on either side
            // shows the countdown; for example, a start that has passed with an end ten minutes
            // ahead still shows it. The defaults of 0 never show it.
            countDownLayout.visibility = VISIBLE
            countDownView.setTargetTime(startTime, endTime)
            // On the callback the panels are rebuilt. addPart skips areas whose start time has now
            // passed, so those panels disappear.
            countDownView.setOnCallbackListener {
                hotspotImage.post {
                    partContainer.removeAllViews()
                    addPart()
                }
            }
        } else {
            countDownLayout.visibility = GONE
        }

        // 创建热点视图
        hotspotImage.post {
            addPart()
        }
        requestLayout()
    }

    /**
     * Width and height override the image size only when both are positive. A null onClick leaves
     * any existing listener in place rather than clearing it.
     */
    fun loadImage(coverUrl: String, width: Int = 0, height: Int = 0, onClick: (() -> Unit)? = null) {

        // 加载封面
        hotspotImage.loadImage(coverUrl, R.color.f2)
        if (width > 0 && height > 0) {
            hotspotImage.imageWidth = width
            hotspotImage.imageHeight = height
            hotspotImage.requestLayout()
        }

        if (onClick != null) {
            hotspotImage.setOnClickListener {
                // 触发回调
                onClick()
            }
        }
    }

    fun setImageScale(scale: Float) {
        hotspotImage.imageScale = scale
    }

    fun setImageWidth(width: Int) {
        hotspotImage.targetWidth = width
    }

    /**
     * Builds one panel per area whose start is still ahead. It does nothing when areas is null or
     * empty, and it skips items without an area.
     */
    private fun addPart() {

        val areas = hotspotImage.areas
        if (areas.isNullOrEmpty()) {
            return
        }

        for (item in areas) {
            val areaItem = item.area ?: continue
            // Area times are in seconds, so the current time is divided by 1000 first. For
            // example, a startTime of 1000 against 999500 ms gives 999, so the panel is added.
            if (areaItem.startTime > System.currentTimeMillis() / 1000) {
                val ll = LinearLayout(context)
                val timerConfig = areaItem.timerConfig
                if (timerConfig == null) {
                    // With no timerConfig, the panel is vertical and centred on a black background
                    // with alpha 0x80, about 50%.
                    ll.orientation = LinearLayout.VERTICAL
                    ll.gravity = Gravity.CENTER
                    ll.setBackgroundColor("#80000000".toColorInt())
                } else {
                    // 背景蒙层
                    if (timerConfig.hasMask) {
                        val baseColor = timerConfig.maskColor.toColorInt()
                        // maskTransparency is scaled to 0..255 and rounded, then it replaces the
                        // alpha byte of the colour. For example, 0.5 gives 128, so base 0xFF336699
                        // becomes 0x80336699.
                        val alpha = (255 * timerConfig.maskTransparency + 0.5f).toInt()
                        val bgWithAlpha = (baseColor and 0x00FFFFFF) or (alpha shl 24)
                        ll.setBackgroundColor(bgWithAlpha)
                    } else {
                        ll.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // 倒计时位置：left/right 为横排，其余为竖排
                    ll.orientation = if (timerConfig.position == "left" || timerConfig.position == "right") LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                    // 内容对齐方式（文字和倒计时）
                    ll.gravity = when (timerConfig.gravity) {
                        "left" -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                        "right" -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        else -> Gravity.CENTER
                    }
                }
                // The panel size is the area's bounds, truncated to whole pixels, and the margins
                // place it at the area's top-left inside partContainer. For example, left 10.7 and
                // right 110.2 give a width of 99.
                val w = (item.right - item.left).toInt()
                val h = (item.bottom - item.top).toInt()
                val lp = LayoutParams(w, h)
                lp.leftMargin = item.left.toInt()
                lp.topMargin = item.top.toInt()
                ll.layoutParams = lp

                // 添加时间文案
                val name = TextView(context)
                name.gravity = Gravity.CENTER
                name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                name.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (timerConfig == null) {
                    name.text = "距开始"
                    name.setTextColor(Color.WHITE)
                    name.textSize = 14f
                } else {
                    // titleColor and titleSize come straight from the config, with no fallback
                    // when they are empty or zero.
                    name.text = timerConfig.title
                    name.setTextColor(timerConfig.titleColor.toColorInt())
                    name.textSize = timerConfig.titleSize.toFloat()
                }
                // 添加倒计时
                val timer = CountDownView(context)
                val lp1 = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                timer.setPadding(3.DP, 3.DP, 0, 3.DP)
                timer.layoutParams = lp1
                // Only non-empty colours and positive sizes override the countdown style; a
                // missing time background colour turns the time background off.
                timerConfig?.let { config ->
                    if (!config.countDownNumberColor.isNullOrEmpty()) {
                        timer.style.numberColor = Color.parseColor(config.countDownNumberColor)
                    }
                    if (config.countDownNumberSize > 0) {
                        timer.style.numberSize = config.countDownNumberSize.SP // 字号
                    }
                    if (!config.countDownTextColor.isNullOrEmpty()) {
                        timer.style.textColor = Color.parseColor(config.countDownTextColor)
                    }
                    if (config.countDownTextSize > 0) {
                        timer.style.textSize = config.countDownTextSize.SP
                    }
                    if (!config.countDownTimeBgColor.isNullOrEmpty()) {
                        timer.style.timeBgEnabled = true
                        timer.style.timeBgColor = Color.parseColor(config.countDownTimeBgColor)
                    } else {
                        timer.style.timeBgEnabled = false // 无底
                    }
                }
                // 应用后，重绘
                timer.setupPaints()
                timer.updateTexts()
                timer.requestLayout()
                timer.invalidate()

                // 区域时间以秒为单位，倒计时使用毫秒
                timer.setTargetTime(
                    areaItem.startTime * 1000L,
                    areaItem.endTime * 1000L
                )

                // 排版
                if (timerConfig == null) {
                    ll.addView(name)
                    ll.addView(timer)
                } else if (timerConfig.position == "bottom" || timerConfig.position == "right") {
                    // For bottom or right, the timer is added before the title. The other cases
                    // add the title first.
                    ll.addView(timer)
                    ll.addView(name)
                } else {
                    ll.addView(name)
                    ll.addView(timer)
                }
                // Panels are only appended here; clearing happens in showCover and in the
                // countdown callback before addPart runs.
                partContainer.addView(ll)
            }
        }
    }
}
