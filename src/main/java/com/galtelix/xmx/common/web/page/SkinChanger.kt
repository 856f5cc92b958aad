// Stands in for the app's missing SkinChanger: the game page's skin change (useOrCancelSkin), told back through SkinCallback.
package com.galtelix.xmx.common.web.page

import android.app.Activity
import com.galtelix.xmx.repository.entity.SkinBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Puts on a skin that the game page picks and tells [listener] how it went. A skin is a package that
 * skin-support loads; its stand-in here holds only the app's own skin, so no other skin can be put on.
 */
class SkinChanger(activity: Activity) : CoroutineScope by MainScope() {

    interface SkinCallback {
        fun onFail(msg: String)
        fun onSuccess()
    }

    var listener: SkinCallback? = null

    fun changeSkin(skin: SkinBean) {
        listener?.onFail("皮肤「${skin.title ?: ""}」暂不可用")
    }
}
