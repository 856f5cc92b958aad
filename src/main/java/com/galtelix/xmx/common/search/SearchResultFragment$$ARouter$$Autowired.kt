/*
 * Fills a SearchResultFragment's fields when inject is called with it: type comes from its
 * arguments, and sealService is looked up by its router path.
 */
package com.galtelix.xmx.common.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `SearchResultFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchResultFragment
        // A missing arguments bundle or a missing "type" key keeps the type the fragment already
        // had.
        substitute.type = substitute.arguments?.getString("type", substitute.type) ?: substitute.type
        substitute.sealService = ARouter.getInstance()
            .build("/circle/service/common/seal").navigation() as CommonSealService?
    }
}
