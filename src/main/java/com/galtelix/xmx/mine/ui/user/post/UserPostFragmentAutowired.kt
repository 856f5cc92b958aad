/*
 * Fills in a UserPostFragment's routed fields: type, userId and search come from its arguments
 * bundle. Each field keeps its current value when its key is missing. The seal service is looked
 * up by its route path.
 */
package com.galtelix.xmx.mine.ui.user.post

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `UserPostFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserPostFragment
        val intent = substitute.getArguments()
        // Arguments must be set; a null bundle throws here.
        substitute.type = intent!!.getString("type", substitute.type)
        substitute.userId = intent.getString("userId", substitute.userId)
        substitute.search = intent.getBoolean("search", substitute.search)
        substitute.sealService = ARouter.getInstance()
            .build("/circle/service/common/seal").navigation() as CommonSealService?
    }
}
