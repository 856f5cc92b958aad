package com.galtelix.xmx.circle.ui.unboxing.publish

import android.graphics.Bitmap
import com.bumptech.glide.Glide

class ParseHtmlContentCoroutine(
    private val context: UnboxingEditorPublishActivity,
    private val html: String
) {

    // Blocks until the bitmap has been loaded at the activity's image size.
    suspend operator fun invoke(): Bitmap {
        val futureTarget = Glide.with(context).asBitmap().load(html)
            .submit(context.imageMaxWidth, context.imageMaxHeight)
        // Glide's get() must not run on the main thread, and a failed load throws here instead of
        // returning a bitmap.
        return futureTarget.get()
    }
}
