/*
 * An image view that sizes itself from a cover's original width-to-height ratio times imageScale,
 * and turns the cover's clickable areas into rectangles in view pixels. setCover stores the cover
 * and its size, then requests layout. Each onMeasure pass sets the size and then rebuilds `areas`
 * from the measured size, so hit testing only matches the cover after a layout pass. onTouchEvent
 * treats a gesture that moves less than 100 px on each axis as a tap. Each area under the tap
 * either opens SecretPopup on the current activity or logs analytics and calls EventTracker.
 */
package com.galtelix.xmx.common.view.hotspot

import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.ActivityStackManager
import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.common.ext.showPopup as showPopupWindow
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.galtelix.xmx.common.popup.SecretPopup
import com.galtelix.xmx.repository.entity.HtmlCoverBean
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs

class HotspotImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Source of the image size and the hotspot areas. When it is null and targetWidth is 0, sizing
     * falls back to super.onMeasure and no areas are built.
     */
    private var cover: HtmlCoverBean? = null


    // 初始图片宽高
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    /**
     * downX/downY hold the ACTION_DOWN position and lastX/lastY the latest position. All four are
     * reset to 0 after ACTION_UP.
     */
    private var downX: Float = 0F
    private var lastX: Float = 0F

    private var downY: Float = 0F
    private var lastY: Float = 0F

    /**
     * Rectangles in view pixel coordinates, cleared and rebuilt on every onMeasure. While it is
     * empty, onTouchEvent returns false so touches are not consumed.
     */
    val areas = mutableListOf<HotspotArea>()

    /**目标宽度*/
    var targetWidth = 0
        set(value) {
            field = value
            // Re-measuring recomputes both the view size and the hotspot rectangles.
            requestLayout()
        }

    /**图片缩放率*/
    var imageScale = 1.0F
        set(value) {
            field = value
            requestLayout()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * A null bean clears cover but keeps the previous imageWidth/imageHeight, which the
     * targetWidth branch of onMeasure still uses.
     */
    fun setCover(bean: HtmlCoverBean?) {
        cover = bean
        bean?.apply {
            imageWidth = this.width
            imageHeight = this.height
        }
        // requestLayout leads to onMeasure, which is where areas gets rebuilt for the new cover.
        requestLayout()
        invalidate()
    }

    /**
     * The custom branches ignore heightMeasureSpec. Example: targetWidth=300 with a 600x900 image
     * gives targetHeight 450, and imageScale 1.5 makes the view 450x675.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //如果外部设置了宽度，则使用设置的宽度去适配高度，高度根据真正宽度适配高度
        if (targetWidth > 0) {
            //按目标宽计算的高
            val targetHeight = (targetWidth.toFloat() * (imageHeight.toFloat() / imageWidth))
            val scaleWidth = targetWidth * imageScale
            val scaleHeight = targetHeight * imageScale
            setMeasuredDimension(scaleWidth.toInt(), scaleHeight.toInt())
        } else {
            //如果外部没有设置宽度，但是设置了cover,则使用计算的出对应的尺寸
            if (null != cover && imageWidth > 0 && imageHeight > 0) {
                // The spec size is taken whatever its mode is, then scaled by imageScale like the
                // targetWidth branch.
                val realWidth = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
                //按测量宽计算的高
                val targetHeight = realWidth * (imageHeight.toFloat() / imageWidth)
                val scaleWidth = realWidth * imageScale
                val scaleHeight = targetHeight * imageScale
                setMeasuredDimension(scaleWidth.toInt(), scaleHeight.toInt())
            } else {
                //都没有的话就用super的
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
        // This runs after setMeasuredDimension, so measuredWidth/measuredHeight already hold the
        // final size used to map the area coordinates.
        areas.clear()
        val remoteAreas = cover?.areas
        if (!remoteAreas.isNullOrEmpty()) {
            remoteAreas.forEach {
                // Indexes 0 to 3 are read as x1, y1, x2, y2, so mapInfo must hold at least four
                // comma-separated numbers.
                val mapInfo = it.mapInfo.split(",")
                //坐标缩放比例，未设置时默认0.3
                val rawWidth = if (it.scale > 0) it.scale.toFloat() else 0.3F

                // Dividing by the scale gives original-image pixels, then multiplying by
                // measured/image size maps them into the view. Example: 30 / 0.3 = 100 image px,
                // and with measuredWidth 300 over imageWidth 600 that becomes 50 view px.
                val x1 = mapInfo[0].toFloat() / rawWidth * measuredWidth.toFloat() / imageWidth

                val y1 = mapInfo[1].toFloat() / rawWidth * measuredHeight.toFloat() / imageHeight

                val x2 = mapInfo[2].toFloat() / rawWidth * measuredWidth.toFloat() / imageWidth

                val y2 = mapInfo[3].toFloat() / rawWidth * measuredHeight.toFloat() / imageHeight

                // The source Area is kept so a tap can reach its link.
                areas.add(HotspotArea(x1, y1, x2, y2, it))
            }
        }
    }

    /**
     * Returning true for ACTION_DOWN is what makes the view receive the later MOVE and UP events
     * of the same gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (areas.isEmpty()) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {

                // Both axes must have moved under 100 px between down and the last position.
                // Otherwise the gesture counts as a drag and no area fires.
                if (abs(lastX - downX) < 100 && abs(lastY - downY) < 100) {
                    //如果有区域内容，则请求点击跳转
                    areas.forEach { hotspot ->

                        val x = lastX
                        val y = lastY

                        val area = hotspot.area
                        val link = area?.link

                        Log.e("点击位置：", "x：$x  y：$y")

                        Log.e(
                            "有效点击区域：",
                            "x1：${hotspot.left}, y1：${hotspot.top}, x2：${hotspot.right}, y2：${hotspot.bottom}"
                        )

                        // The bounds are strict, so a tap exactly on an edge does not match.
                        if (x > hotspot.left && x < hotspot.right && y > hotspot.top && y < hotspot.bottom) {
                            // Links with an empty type are ignored.
                            if (link != null && link.type.isNotEmpty()) {

                                val type = link.type
                                // Null link fields become empty strings before they are passed to
                                // SecretPopup.
                                val typeId = link.typeId ?: ""
                                val price = link.price ?: ""
                                val hint = link.hint ?: ""

                                when (type) {
                                    "secret" -> SecretPopup(
                                        ActivityStackManager.getInstance().currentActivity(),
                                        typeId,
                                        price,
                                        hint
                                    ).showPopupWindow()
                                    else -> {

                                        val eventId = "click_html_image"
                                        // cover id falls back to an empty string; type and typeId
                                        // are passed as they are.
                                        val params = hashMapOf(
                                            "id" to (cover?.id ?: ""),
                                            "type" to link.type,
                                            "typeId" to link.typeId
                                        )
                                        if (params.isNotEmpty()) {
                                            MobclickAgent.onEvent(appContext(), "xmx_$eventId", params)
                                        } else {
                                            MobclickAgent.onEvent(appContext(), "xmx_$eventId")
                                        }

                                        // The raw link type and typeId go to EventTracker along
                                        // with this view's context.
                                        EventTracker.logWithIdentifier(
                                            context,
                                            link.type,
                                            link.typeId
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Clearing the positions stops one gesture's values from carrying into the next.
                downX = 0F
                downY = 0F
                lastX = 0F
                lastY = 0F
            }
        }
        return true
    }


    /**
     * An area's rectangle in view pixels plus its source Area. The -1 defaults lie outside any
     * positive touch position.
     */
    class HotspotArea(
        var left: Float = -1.0F,
        var top: Float = -1.0F,
        var right: Float = -1.0F,
        var bottom: Float = -1.0F,
        var area: HtmlCoverBean.Area? = null
    )
}
