/*
 * Generated ARouter injector that copies the route arguments "tag", "tab", "catalogId" and "items"
 * into the fragment's matching fields. Each field keeps its current value when its key is absent.
 * The non-null assertion throws if the fragment has no arguments Bundle.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `UnboxingListFragment$$ARouter$$Autowired` : ISyringe {
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UnboxingListFragment
    substitute.mTag = substitute.arguments!!.getString("tag", substitute.mTag)
    substitute.mTab = substitute.arguments!!.getString("tab", substitute.mTab)
    substitute.mCatalogId = substitute.arguments!!.getString("catalogId", substitute.mCatalogId)
    substitute.mTabsJsonStr = substitute.arguments!!.getString("items", substitute.mTabsJsonStr)
  }
}
