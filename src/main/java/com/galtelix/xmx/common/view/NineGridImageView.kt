// Stands in for the nine-grid image view the app used (no served library has it): up to nine images in
// rows of three, a single image larger (imageWidth/imageHeight give its aspect when known); the images
// are shown and clicked through a NineGridImageAdapter.
package com.galtelix.xmx.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.common.ext.dpToPx

/**
 * Setting the adapter always rebuilds the children from the stored list. Images passed in before
 * any adapter existed are therefore shown once it arrives. On the JVM the setter is named
 * assignAdapter so it does not clash with the explicit setAdapter function below.
 */
class NineGridImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** 单张图片的原始宽高（未知时为 0，按正方形显示） */
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    var adapter: NineGridImageAdapter? = null
        @JvmName("assignAdapter") set(value) {
            field = value
            setImagesData(images)
        }

    private var images: List<String> = emptyList()
    private val gap = dpToPx(4)
    private val columns = 3

    fun setAdapter(adapter: NineGridImageAdapter?) {
        this.adapter = adapter
    }

    /**
     * Only the first nine URLs are kept. The old children are dropped before new ones are built,
     * and without an adapter the method stops there. Each click passes the tapped index and the
     * whole kept list, so the adapter can open a viewer at that image.
     */
    fun setImagesData(list: List<String>?) {
        images = list.orEmpty().take(9)
        removeAllViews()
        val adapter = adapter ?: return
        images.forEachIndexed { index, url ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener { adapter.onItemImageClick(context, index, images) }
            addView(imageView)
            adapter.onDisplayImage(context, imageView, url)
        }
        visibility = if (images.isEmpty()) GONE else VISIBLE
        requestLayout()
    }

    /**
     * This is the width of one of three equal cells after two gaps. For example, with 300 px of
     * content and a 12 px gap, (300 - 24) / 3 = 92.
     */
    private fun cellSize(width: Int): Int = (width - gap * (columns - 1)) / columns

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val count = childCount
        var height = 0
        if (count == 1) {
            // A single image spans two cells plus the gap between them, here 92 * 2 + 12 = 196. A
            // known 800x600 image is then 196 * 600 / 800 = 147 high.
            val w = cellSize(width) * 2 + gap
            val h = if (imageWidth > 0 && imageHeight > 0) w * imageHeight / imageWidth else w
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            height = h
        } else if (count > 1) {
            val size = cellSize(width)
            for (i in 0 until count) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
            }
            // This rounds the row count up: four images give (4 + 2) / 3 = 2 rows, 2 * 92 + 12 =
            // 196 px high.
            val rows = (count + columns - 1) / columns
            height = rows * size + (rows - 1) * gap
        }
        // The width is always the spec's size, whatever its mode. With no children only the
        // padding is left as the height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val row = i / columns
            val column = i % columns
            // Positions come from each child's measured size. A single child sits at column 0, row
            // 0 with its larger size.
            val left = paddingLeft + column * (child.measuredWidth + gap)
            val top = paddingTop + row * (child.measuredHeight + gap)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
