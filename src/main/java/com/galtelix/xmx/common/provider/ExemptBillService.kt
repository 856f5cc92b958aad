package com.galtelix.xmx.common.provider

// Stands in for the project's missing ExemptBillService: the ARouter service behind
// /circle/service/apply/exempt/bill (ExemptBillApplyPopupImpl), which shows the exempt-bill popups.

import com.alibaba.android.arouter.facade.template.IProvider
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean

interface ExemptBillService : IProvider {
    fun exemptBillById(id: Int)

    fun exemptFlowBill(homeFlow: HomeFlowBean)

    /** Names HomeFlowActivity uses: apply for the flow's bill, or show how many are lacking. */
    fun applyExemptBill(homeFlow: HomeFlowBean) = exemptFlowBill(homeFlow)

    fun showInsufficient(lackCount: Int) = exemptBillById(lackCount)
}
