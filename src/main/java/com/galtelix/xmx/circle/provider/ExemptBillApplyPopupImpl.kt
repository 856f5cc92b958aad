/*
 * Routes two exemption requests to popups: one is keyed by a numeric id, and the other carries a
 * whole flow item. Both use the AppHolder context and the default showPopup settings, and neither
 * passes a result back to its caller.
 */
package com.galtelix.xmx.circle.provider

import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.AppHolder

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.circle.ui.popup.ExemptBillBadPopup
import com.galtelix.xmx.circle.ui.popup.ExemptBillCommentPopup
import com.galtelix.xmx.common.provider.ExemptBillService
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean

@Route(path = "/circle/service/apply/exempt/bill")
class ExemptBillApplyPopupImpl : ExemptBillService {
    /**
     * No setup is needed when the router creates this provider.
     */
    override fun init(context: Context?) {}

    override fun exemptBillById(id: Int) {
        ExemptBillBadPopup(
            AppHolder.instance.context, id
        ).showPopup()
    }

    override fun exemptFlowBill(homeFlow: HomeFlowBean) {
        ExemptBillCommentPopup(
            AppHolder.instance.context, homeFlow
        ).showPopup()
    }


}
