/*
 * Inflates common_layout_icon_tab into this FrameLayout and keeps its tvTab label and ivIcon
 * image. The label is styled through the setters below. iconView has no setter here, so callers
 * set its image on the public field directly.
 */
package com.galtelix.xmx.common.view.tablayout.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.galtelix.xmx.common.R

class XmxIconTabView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val textView:TextView
    val iconView:ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.common_layout_icon_tab, this, true)
        val llContainer: LinearLayout = findViewById(R.id.llContainer)
        textView  = findViewById(R.id.tvTab)
        iconView  = findViewById(R.id.ivIcon)
    }

    fun setText(str:String) {
        textView.setText(str)
    }

    /**
     * Fake bold makes the TextPaint thicken the glyph strokes it draws instead of switching to a
     * bold typeface.
     */
    fun setTextBold(isBold:Boolean) {
        textView!!.paint?.isFakeBoldText = isBold
    }

    fun setTextColor(@ColorInt textColor: Int) {
        textView!!.setTextColor(textColor)
    }
    fun setTextSize(textSizeSp:Float) {
        textView!!.textSize = textSizeSp
    }
}
