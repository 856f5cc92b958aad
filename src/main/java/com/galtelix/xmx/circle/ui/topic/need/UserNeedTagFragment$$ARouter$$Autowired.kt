/*
 * Fills a UserNeedTagFragment from its arguments bundle when ARouter calls inject: "tag" goes to
 * mTag and "mState" to mState, each falling back to the field's current value when missing or
 * null.
 */
package com.galtelix.xmx.circle.ui.topic.need

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserNeedTagFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: UserNeedTagFragment = target as UserNeedTagFragment
        // Requires an arguments bundle, since !! throws NullPointerException when arguments is
        // null.
        substitute.mTag = substitute.arguments!!.getString("tag", substitute.mTag) ?: substitute.mTag


        substitute.mState = substitute.arguments!!.getString("mState", substitute.mState) ?: substitute.mState


    }
}
