/*
 * Models one zero apply record with its reason, shipping, cashback code, type, approval and
 * creation times, and its trial item held in TrialObjBean.
 */
package com.galtelix.xmx.repository.entity

import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class ZeroApplyBean constructor(
    var _id: String,
    var reason: String,
    var expressCompany: String,
    var trackingNo: String,
    var cashbackCode: String,
    var types: Int = 0,
    var type: String = "",
    var approvedTime: TimeAtBean,
    var createdAt: TimeAtBean,
    var trialObj: TrialObjBean
) {
    /**
     * Has a no-argument constructor; each field starts null or zero until set.
     */
    class TrialObjBean {
        var title: String? = null
        var cover: String? = null
        var price: String? = null
        var type: String? = null
        var createAt: TimeAtBean? = null
        var closeTime: TimeAtBean? = null
        var startTime: TimeAtBean? = null
        var stock: Int = 0
        var useBoneCount: Int = 0
        var url: String? = null
        var _id: String? = null
        var content: String? = null
    }
}
