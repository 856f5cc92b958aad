// Stands in for the app's missing helpers of the unboxing editor: ActivityHelper, FileUtils,
// UploadedImageConverter and the tag row's singleLine.
package com.galtelix.xmx.circle.ui.unboxing.publish

import android.app.Activity
import android.text.style.ImageSpan
import com.galtelix.xmx.common.view.editor.RichEditText
import com.galtelix.xmx.core.UrlConfig
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import java.io.File
import java.lang.ref.WeakReference

/** The editor opened last, while it lives. */
object ActivityHelper {
    var attached: WeakReference<Activity>? = null
    fun attach(activity: Activity) { attached = WeakReference(activity) }
}

object FileUtils {
    fun exists(path: String) = File(path).exists()
}

/** Writes a local picture's <img> tag with the name it was uploaded under, after the image prefix. */
class UploadedImageConverter(private val activity: UnboxingEditorPublishActivity) :
    RichEditText.SpanConverter<ImageSpan>(ImageSpan::class.java) {
    override fun convert(span: ImageSpan, text: String): String {
        val i = activity.binding.etContent.getImages().indexOfFirst { text == "<img src='${it.path}'>" }
        return if (i == -1) text else "<img src='${UrlConfig.imageBaseUrl()}${activity.uploadedImages[i]}'>"
    }
}

/** The tags in one row (no wrap) or wrapped over several. */
var FlexboxLayout.singleLine: Boolean
    get() = flexWrap == FlexWrap.NOWRAP
    set(value) { flexWrap = if (value) FlexWrap.NOWRAP else FlexWrap.WRAP }
