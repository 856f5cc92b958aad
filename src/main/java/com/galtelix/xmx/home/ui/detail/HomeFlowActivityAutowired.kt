/*
 * Fills HomeFlowActivity's @Autowired fields when ARouter injects it. detailId comes from the
 * intent extra "id" and keeps its current value when there are no extras or that key is absent.
 * Both services are looked up by their route paths and cast with as?, so either may end up null.
 */
package com.galtelix.xmx.home.ui.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.common.provider.ExemptBillService

class `HomeFlowActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as HomeFlowActivity
        // The extras null check comes first so getString is only called on an existing Bundle.
        substitute.detailId = if (substitute.intent.extras == null) substitute.detailId else substitute.intent.extras!!.getString(
            "id",
            substitute.detailId
        )
        substitute.sealService = ARouter.getInstance().build("/circle/service/common/seal")
            .navigation() as CommonSealService?
        substitute.exemptBillService = ARouter.getInstance().build("/circle/service/apply/exempt/bill")
            .navigation() as ExemptBillService?
    }
}
