/*
 * Copies the "type" string from a TopicChildFragment's arguments into its type field, keeping the
 * field's current value when the key is absent.
 */
package com.galtelix.xmx.circle.ui.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicChildFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TopicChildFragment
        // The arguments!! assertion throws if the fragment was created without an arguments
        // Bundle.
        substitute.type = substitute.arguments!!.getString("type", substitute.type)
    }
}
