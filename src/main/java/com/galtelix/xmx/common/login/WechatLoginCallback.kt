// Stands in for the app's missing WechatLoginCallback: the Glide target that LoginActivity loads a first WeChat
// login's avatar into. It keeps the avatar as a file in the cache folder and closes the login page.
package com.galtelix.xmx.common.login

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import kotlin.jvm.internal.Ref

class WechatLoginCallback(
    val activity: Activity,
    val nickname: Ref.ObjectRef<String>
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        File(activity.cacheDir, "wechat_avatar.jpg").outputStream().use {
            resource.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        activity.finish()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.finish()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
