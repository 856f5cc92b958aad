/*
 * Sets MessageListActivity.type from the launching intent's "type" extra and keeps the current
 * value when the extras or that key are missing. inject expects a MessageListActivity and fails
 * the cast for any other target.
 */
package com.galtelix.xmx.mine.ui.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageListActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MessageListActivity
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
