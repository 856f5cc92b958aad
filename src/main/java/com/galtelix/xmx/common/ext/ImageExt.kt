// Stands in for the app's missing Glide image extensions: loadImage, load, loadAvatar, loadAvatarRes.
package com.galtelix.xmx.common.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The one Glide load: [source] (URL, file path, Uri or drawable resource id) into this view. [placeholder] is a
 * resource id or a Drawable; an Int that is no resource id (ids carry a package byte, e.g. 0x7f...) is taken as
 * a corner radius in px instead, as in loadImage(url, 5.dp). Rounded corners crop to the view's centre.
 */
fun ImageView.loadImage(
    source: Any?,
    placeholder: Any? = null,
    radius: Int = 0,
    cornerRadius: Int = 0,
    skipMemoryCache: Boolean = false,
    crossfade: Boolean = false,
    circle: Boolean = false,
    width: Int = 0,
    height: Int = 0,
) {
    var corners = maxOf(radius, cornerRadius)
    var request = Glide.with(this).load(source)
    when {
        placeholder is Int && placeholder ushr 24 == 0 -> corners = maxOf(corners, placeholder)
        placeholder is Int -> request = request.placeholder(placeholder).error(placeholder)
        placeholder is Drawable -> request = request.placeholder(placeholder).error(placeholder)
    }
    if (circle) {
        request = request.circleCrop()
    } else if (corners > 0) {
        request = request.transform(CenterCrop(), RoundedCorners(corners))
    }
    if (width > 0 && height > 0) request = request.override(width, height)
    if (skipMemoryCache) request = request.skipMemoryCache(true)
    if (crossfade) request = request.transition(DrawableTransitionOptions.withCrossFade())
    request.into(this)
}

fun ImageView.load(source: Any?, crossfade: Boolean = false) = loadImage(source, crossfade = crossfade)

/** Avatars are cut to a circle. */
fun ImageView.loadAvatar(source: Any?, placeholder: Any? = null) = loadImage(source, placeholder, circle = true)

fun ImageView.loadAvatarRes(resId: Int) = loadAvatar(resId)

/** The picked file's local path, as an upload reads it. */
val com.luck.picture.lib.entity.LocalMedia.imageUrl: String get() = realPath?.takeIf { it.isNotEmpty() } ?: path

fun ImageView.loadImageRes(resId: Int) = loadImage(resId)

fun ImageView.loadPicture(path: String?, circleCrop: Boolean = false) = loadImage(path, circle = circleCrop)

/** The picked file's local path (imageUrl), under the name the profile page uses. */
fun getPath(media: com.luck.picture.lib.entity.LocalMedia): String = media.imageUrl

fun ImageView.loadRoundImage(source: Any?, radius: Int) = loadImage(source, radius = radius)

fun ImageView.loadImageWithSize(source: Any?, width: Int, height: Int) = loadImage(source, width = width, height = height)
