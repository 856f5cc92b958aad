// Stands in for the missing ARouter syringe of FollowCommonFragment (what arouter-compiler's AutowiredProcessor writes): fills
// its @Autowired fields from the fragment's arguments, keeping the current value for a missing key.
package com.galtelix.xmx.mine.ui.fanorfollow

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FollowCommonFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FollowCommonFragment
        substitute.mType = substitute.arguments?.getString("type", substitute.mType) ?: substitute.mType
    }
}
