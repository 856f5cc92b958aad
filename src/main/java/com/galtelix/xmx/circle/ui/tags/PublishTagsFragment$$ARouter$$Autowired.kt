/*
 * Copies the "type" and "id" arguments into `PublishTagsFragment.type` and `catalogId`, keeping
 * the current value for a missing key.
 */
package com.galtelix.xmx.circle.ui.tags

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishTagsFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        val substitute = target as PublishTagsFragment
        // Arguments must be present: without them the safe call yields null and `!!` throws.
        substitute.type = substitute.arguments?.getString("type", substitute.type)!!

        substitute.catalogId = substitute.arguments?.getString("id", substitute.catalogId)!!
    }
}
