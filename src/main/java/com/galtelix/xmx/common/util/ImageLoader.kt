// Stands in for the app's missing ImageLoader: static-style Glide loading, over the loadImage extension.
package com.galtelix.xmx.common.util

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage

object ImageLoader {

    fun load(view: ImageView, source: Any?, placeholderResId: Int = 0) =
        view.loadImage(source, placeholderResId.takeIf { it != 0 })

    fun loadImage(view: ImageView, source: Any?, placeholder: Int = 0) = load(view, source, placeholder)

    fun loadRes(view: ImageView, resId: Int) = view.loadImage(resId)

    fun loadUrl(view: ImageView, url: String?) = view.loadImage(url)

    fun loadWithSize(view: ImageView, url: String?, width: Int, height: Int) =
        view.loadImage(url, width = width, height = height)

    /** A round avatar inside a ring of [borderWidth] px in [borderColor] (the view's padding and background). */
    fun loadWithPlaceholder(view: ImageView?, url: String?, borderWidth: Int, borderColor: Int, placeholder: Int) {
        if (view == null) return
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(borderColor)
        }
        view.loadAvatar(url, placeholder)
    }

    fun avatar(view: ImageView, url: String?, placeholder: Int = 0) = view.loadAvatar(url, placeholder.takeIf { it != 0 })

    fun cover(view: ImageView, url: String?) = view.loadImage(url)
}
