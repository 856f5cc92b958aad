/*
 * Fills a UserAllCommentFragment's userId from its argument bundle under the key "userId" and
 * keeps the current value when that key is missing. Before that, it fetches the
 * SerializationService through ARouter.
 */
package com.galtelix.xmx.mine.ui.user.comment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserAllCommentFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserAllCommentFragment
        substitute.userId = substitute.arguments!!.getString("userId", substitute.userId)
    }
}
