/*
 * Fills HomeFlowFragment's router-injected field: inject looks up the serialization service, casts
 * the target to HomeFlowFragment, then assigns its sealService from whatever the router returns
 * for the seal service path.
 */
package com.galtelix.xmx.home.ui.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `HomeFlowFragment$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The unchecked cast throws ClassCastException if inject is handed any object other than a
        // HomeFlowFragment.
        target as HomeFlowFragment
        target.sealService = ARouter.getInstance().build("/circle/service/common/seal").navigation() as CommonSealService?
    }
}
