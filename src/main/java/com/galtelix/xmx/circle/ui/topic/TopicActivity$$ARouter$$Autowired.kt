/*
 * Copies navigation extras into a TopicActivity when ARouter calls inject: the "id" string and the
 * "scrollComment" boolean, each keeping the activity's current value when the extra is absent.
 */
package com.galtelix.xmx.circle.ui.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: TopicActivity = target as TopicActivity
        // A missing extras bundle or a null string leaves id unchanged.
        substitute.id = substitute.intent.extras?.getString("id", substitute.id) ?: substitute.id


        substitute.scrollComment = substitute.intent.getBooleanExtra("scrollComment", substitute.scrollComment) 


    }
}
