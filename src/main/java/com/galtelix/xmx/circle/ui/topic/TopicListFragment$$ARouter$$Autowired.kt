// Stands in for the ARouter Autowired class that arouter-compiler would generate for TopicListFragment (written by
// hand in the style of the tree's other *$$ARouter$$Autowired classes): fills tag, sortType and type from the
// fragment's arguments.
package com.galtelix.xmx.circle.ui.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `TopicListFragment$$ARouter$$Autowired` : ISyringe {
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TopicListFragment
    substitute.mTag = substitute.arguments!!.getString("tag", substitute.mTag)
    substitute.mTopicSortField = substitute.arguments!!.getString("sortType", substitute.mTopicSortField)
    substitute.tabType = substitute.arguments!!.getString("type", substitute.tabType)
  }
}
