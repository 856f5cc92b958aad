/*
 * Row of overlapping avatar images. setDatas turns a list of users into at most maxCount ImageView
 * children. onMeasure sizes every child as an itemSize square and the row to their overlapped
 * width, and onLayout places each child itemSize minus offsetX to the right of the one before.
 * ImageViews are cached in images and reused by position across calls, so repeated updates load
 * new avatars into the same views.
 */
package com.galtelix.xmx.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.common.view.ListFactory
import com.blankj.utilcode.util.ColorUtils as ResourceUtils

import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.common.UserBean

class MultiAvatarView : ViewGroup {

    /**
     * Cache of created ImageViews indexed by position. It only grows; entries past the current
     * list length stay detached.
     */
    private var images = ListFactory.newList<ImageView>()

    // 图标大小
    private var itemSize = CommonExt.dp2px(15f)

    // 头像之间的重叠宽度
    private var offsetX = CommonExt.dp2px(4f)

    /**
     * This default of 4 is overwritten in the constructor, where a missing max attribute gives 3.
     */
    private var maxCount = 4

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiAvatarView)

        // getDimension returns pixels as a Float, so itemSize and offsetX stay fractional until
        // layout and measure truncate them with toInt.
        itemSize = typedArray.getDimension(
            R.styleable.MultiAvatarView_itemSize,
            CommonExt.dp2px(15f)
        )
        offsetX =
            typedArray.getDimension(
                R.styleable.MultiAvatarView_offsetX,
                CommonExt.dp2px(4f)
            )

        maxCount = typedArray.getInt(R.styleable.MultiAvatarView_max, 3)

        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Lays out at most maxCount children; any extra children get no position.
        for (index in 0 until Math.min(maxCount, childCount)) {
            val childView = getChildAt(index)
            if (index == 0) {
                childView.layout(0, 0, itemSize.toInt(), itemSize.toInt())
            } else {
                // With itemSize 15px and offsetX 4px, child 1 starts at 11 and child 2 at 22, so
                // each child covers the last 4px of its left neighbour.
                val offset = index * itemSize - index * offsetX
                childView.layout(
                    offset.toInt(), 0, (offset + itemSize).toInt(), (itemSize).toInt()
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets a measured size that is replaced below. The spec modes and sizes read next do
        // not affect the result, because the row always takes its content size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount == 0) {
            setMeasuredDimension(CommonExt.dp2pxInt(0), CommonExt.dp2pxInt(0))
        } else {
            var widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)

            var heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)

            measureChildren(
                MeasureSpec.makeMeasureSpec(itemSize.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemSize.toInt(), MeasureSpec.EXACTLY)
            )

            // The width is childCount * itemSize minus the overlap between neighbours. For example,
            // 3 children of 15dp with a 4dp overlap give 37dp.
            setMeasuredDimension((childCount * itemSize - (childCount - 1) * offsetX).toInt(), itemSize.toInt())
        }
    }

    fun setDatas(urls: List<UserBean>) {
        // Removing all children first detaches the cached views so that addView can attach them
        // again; Android throws if a view that already has a parent is added.
        removeAllViews()
        // An empty list leaves no children, which onMeasure turns into a size of 0 by 0.
        if (urls.isEmpty()) return
        urls.forEachIndexed { index, bean ->
            if (index < maxCount) {
                val imageView: ImageView?
                if (images.size > index) {
                    imageView = images[index]
                    ImageLoader.loadWithPlaceholder(
                        imageView,
                        AppConfig.FILE_URL + bean.avatar,
                        1,
                        ResourceUtils.getColor(R.color.f2),
                        R.mipmap.img_default_avatar
                    )
                    addView(imageView)
                } else {
                    imageView = ImageView(context)
                    // add to cache list
                    images.add(imageView)
                    ImageLoader.loadWithPlaceholder(
                        imageView,
                        AppConfig.FILE_URL + bean.avatar,
                        1,
                        ResourceUtils.getColor(R.color.f2),
                        R.mipmap.img_default_avatar
                    )
                    addView(imageView)
                }
            }
        }
        requestLayout()
    }
}
