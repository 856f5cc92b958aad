// Stands in for the ARouter-generated injector of UserNeedActivity's @Autowired fields (no annotation
// processor runs here): "id" as a string extra, the seal and more-actions services by route path.
package com.galtelix.xmx.business.userNeed

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.common.provider.MoreActionService

class `UserNeedActivity$$ARouter$$Autowired` : ISyringe {
  override fun inject(target: Any) {
    val substitute = target as UserNeedActivity
    substitute.id = substitute.intent.extras?.getString("id", substitute.id) ?: substitute.id
    substitute.mCommonSealService = ARouter.getInstance().build("/circle/service/common/seal").navigation() as CommonSealService?
    substitute.mMoreActionService = ARouter.getInstance().build("/circle/service/user/need/more").navigation() as MoreActionService?
  }
}
