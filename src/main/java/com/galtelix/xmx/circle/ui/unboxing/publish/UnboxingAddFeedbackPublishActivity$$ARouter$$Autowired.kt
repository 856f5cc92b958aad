/*
 * Fills the feedback activity's detail field from the launching intent's serializable "detail"
 * extra, after first looking up the router's serialization service.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.UnboxingBean

class `UnboxingAddFeedbackPublishActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UnboxingAddFeedbackPublishActivity
        // A missing extra yields null, so initView skips pre-filling the form.
        substitute.detail = substitute.intent.getSerializableExtra("detail") as UnboxingBean?
    }
}
