/*
 * Compound label that inflates a layout into itself: a framed background, an optional left icon, a
 * text and an optional right icon. The init block applies the XML attributes once. After
 * construction, callers change the text, colours, icons and click listeners through setters that
 * act directly on the inflated child views. The text property reads and writes the same TextView
 * that the title attribute fills.
 */
package com.galtelix.xmx.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.R

class LabelView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only by the one-argument constructor, whose body runs after init; the other
     * constructors leave it null.
     */
    var mContext: Context? = null

    private var dataList = mutableMapOf<String, Any?>()
    private var dataSet = mutableListOf<Any?>()

    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout. These
     * properties are declared above init, so the child views are already looked up when init
     * styles them.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.common_layout_label_view, this)
    var flContainer: FrameLayout = view.findViewById(R.id.flContainer)
    var ivBg: ImageView = view.findViewById(R.id.ivBg)
    var llLabel: LinearLayout = view.findViewById(R.id.llLabel)
    var tv: TextView = view.findViewById(R.id.tvLabel)

    var rightImage: AppCompatImageView = view.findViewById(R.id.ivTag)

    var leftImage: ImageView = view.findViewById(R.id.tagIcon)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView)

        val title = typedArray.getString(R.styleable.LabelView_title)
        // -1 marks a size as not set in XML; a colour counts as set only when the XML holds it,
        // since opaque white is -1 too. What is not set leaves the default styling unchanged.
        val titleColor = typedArray.getColor(R.styleable.LabelView_titleColor, -1)
        val titleSize =
            typedArray.getDimensionPixelSize(R.styleable.LabelView_titleSize, -1)

        val leftImageDrawable = typedArray.getDrawable(R.styleable.LabelView_leftImage)
        val leftImageWidth =
            typedArray.getDimensionPixelSize(R.styleable.LabelView_leftImageWidth, -1)
        val leftImageHeight =
            typedArray.getDimensionPixelSize(R.styleable.LabelView_leftImageHeight, -1)
        val leftImageTint = typedArray.getColor(R.styleable.LabelView_leftImageTint, -1)


        val rightImageDrawable = typedArray.getDrawable(R.styleable.LabelView_rightImage)
        val rightImageWidth =
            typedArray.getDimensionPixelSize(R.styleable.LabelView_rightImageWidth, -1)
        val rightImageHeight =
            typedArray.getDimensionPixelSize(R.styleable.LabelView_rightImageHeight, -1)
        val rightImageTint = typedArray.getColor(R.styleable.LabelView_rightImageTint, -1)

        val labelBg = typedArray.getDrawable(R.styleable.LabelView_labelBg)

        // Without labelBg the container keeps the background defined in the layout.
        labelBg?.let { flContainer.background = it }

        // A missing drawable sets the left icon to GONE, so it takes no space in the row.
        if (leftImageDrawable == null) {
            leftImage.isVisible = false
        } else {
            leftImage.isVisible = true
            leftImage.setImageDrawable(leftImageDrawable)
        }
        if (typedArray.hasValue(R.styleable.LabelView_leftImageTint)) {
            leftImage.setColorFilter(leftImageTint)
        }

        // The size is applied only when both width and height are given; one alone is ignored. For
        // example, a width of 20px with no height keeps the layout's own size.
        if (leftImageHeight != -1 && leftImageWidth != -1) {
            val icLayoutParams = leftImage.layoutParams
            icLayoutParams.height = leftImageHeight
            icLayoutParams.width = leftImageWidth
            leftImage.layoutParams = icLayoutParams
        }


        if (rightImageDrawable == null) {
            rightImage.isVisible = false
        } else {
            rightImage.isVisible = true
            rightImage.setImageDrawable(rightImageDrawable)
        }

        title?.let { tv.text = it }
        if (typedArray.hasValue(R.styleable.LabelView_titleColor)) {
            tv.setTextColor(titleColor)
        }
        // getDimensionPixelSize has already converted the value to pixels, so it is set in PX
        // units to avoid scaling it by density a second time.
        if (titleSize != -1) {
            tv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat()
            )
        }

        if (typedArray.hasValue(R.styleable.LabelView_rightImageTint)) {
            rightImage.setColorFilter(rightImageTint)
        }

        if (rightImageHeight != -1 && rightImageWidth != -1) {
            val icLayoutParams = rightImage.layoutParams
            icLayoutParams.height = rightImageHeight
            icLayoutParams.width = rightImageWidth
            rightImage.layoutParams = icLayoutParams
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be read
        // after recycle.
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null) {
        mContext = context
    }

    /**
     * Goes through the text property, which converts content to a String with a template.
     */
    fun setText(content: CharSequence?) { text = "$content" }

    fun setIcon(url: String?, width: Int, height: Int) = loadLeftImage(url, width, height)

    /**
     * Forces the icon visible and sizes it to width by height pixels before loading. The icon
     * therefore has its final size while the image is still loading. setIcon makes the same call.
     */
    fun loadLeftImage(url: String?, width: Int, height: Int) {
        leftImage.isVisible = true
        val icLayoutParams = leftImage.layoutParams
        icLayoutParams.height = height
        icLayoutParams.width = width
        leftImage.layoutParams = icLayoutParams

        ImageLoader.loadWithSize(leftImage, url, width, height)
    }


    /**
     * Backed by the TextView, so get also returns text set by the title attribute or by
     * setTextHint.
     */
    var text: String
        get() {
            return tv.text.toString()
        }
        set(str) {
            tv.text = "$str"
        }


    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException on unknown strings. The same colour is painted behind both the
     * container and the text.
     */
    fun setBgColor(bgColor: String?) {
        flContainer.setBackgroundColor(Color.parseColor(bgColor))
        tv.setBackgroundColor(Color.parseColor(bgColor))
    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE.
     */
    fun setLeftImageVisible(visible: Int) {
        leftImage.visibility = visible
    }

    fun setRightImageVisible(visible: Int) {
        rightImage.visibility = visible
    }

    fun setOnLeftImageClickListener(onClickListener: OnClickListener?) {
        leftImage.setOnClickListener(onClickListener)
    }

    fun setOnRightImageClickListener(onClickListener: OnClickListener?) {
        rightImage.setOnClickListener(onClickListener)
    }

    /**
     * Shows the right icon even when the rightImage attribute was absent and init had hidden it.
     */
    fun setRightImage(url: String?) {
        rightImage.visibility = VISIBLE
        ImageLoader.load(rightImage, url)
    }

    fun setTextColor(TextColor: String?) {
        tv.setTextColor(Color.parseColor(TextColor))
    }

    fun setTextHint(content: String?) {
        tv.text = content
    }

    /**
     * id is a resource id that replaces the container's whole background, including one set by
     * labelBg.
     */
    fun setBgColor(id: Int) {
        flContainer.setBackgroundResource(id)
    }
}
