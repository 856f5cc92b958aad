// Stands in for the missing ARouter syringe of UserFootMarkFragment (what arouter-compiler's AutowiredProcessor writes):
// fills its @Autowired page type from the fragment's arguments, keeping the current value for a missing key.
package com.galtelix.xmx.mine.ui.user.footmark

import com.alibaba.android.arouter.facade.template.ISyringe

class `UserFootMarkFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UserFootMarkFragment
        substitute.mPageType = substitute.arguments?.getString("type", substitute.mPageType) ?: substitute.mPageType
    }
}
