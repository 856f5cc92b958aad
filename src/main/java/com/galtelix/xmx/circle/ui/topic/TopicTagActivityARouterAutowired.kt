/*
 * Copies the "tag" intent extra into TopicTagActivity.mTag when inject runs. The current value is
 * kept when the intent has no extras or no such key.
 */
package com.galtelix.xmx.circle.ui.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicTagActivity$$ARouter$$Autowired`:ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TopicTagActivity
        substitute.mTag = if (null == substitute.intent.extras) substitute.mTag else substitute.intent.extras!!.getString("tag", substitute.mTag)

    }

}
