// Stands in for the ARouter Autowired class that arouter-compiler would generate for HomeContentFragment (written by
// hand in the style of the tree's other *$$ARouter$$Autowired classes): fills id and isFirst from the fragment's
// arguments (a home tab's routeParams).
package com.galtelix.xmx.home.ui.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeContentFragment$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HomeContentFragment
        val args = substitute.arguments ?: return
        substitute.id = args.getString("id", substitute.id)
        substitute.isFirst = args.getBoolean("isFirst", substitute.isFirst)
    }
}
