// Stands in for the missing ARouter syringe of UserLikeFragment (what arouter-compiler's AutowiredProcessor writes): fills
// its @Autowired fields from the fragment's arguments, keeping the current value for a missing key, and the seal service.
package com.galtelix.xmx.mine.ui.user.liked

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `UserLikeFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UserLikeFragment
        substitute.type = substitute.arguments?.getString("type", substitute.type) ?: substitute.type
        substitute.sealService = ARouter.getInstance().build("/circle/service/common/seal").navigation() as CommonSealService?
    }
}
