/*
 * Fills HomeFollowFragment's sealService by looking it up in ARouter under the same path as its
 * @Autowired name; the result may be null.
 */
package com.galtelix.xmx.home.ui.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `HomeFollowFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a HomeFollowFragment makes this cast throw.
        val substitute = target as HomeFollowFragment
        substitute.sealService = ARouter.getInstance()
            .build("/circle/service/common/seal").navigation() as CommonSealService?
    }
}
