// Stands in for the ARouter-generated injector of UserNeedFragment's @Autowired fields (no annotation
// processor runs here): "type" from the arguments, the seal service by its route.
package com.galtelix.xmx.business.userNeed

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService

class `UserNeedFragment$$ARouter$$Autowired` : ISyringe {

  override fun inject(target: Any) {
    val substitute = target as UserNeedFragment
    // With no arguments, or no "type" key, the field keeps its current value.
    substitute.type = substitute.arguments?.getString("type", substitute.type) ?: substitute.type
    substitute.mCommonSealService = ARouter.getInstance()
        .build("/circle/service/common/seal").navigation() as CommonSealService?
  }
}
