// Stands in for the app's missing Injector: fills a screen's @Autowired fields through ARouter.
package com.galtelix.xmx.circle.ui.topic.publish

import com.alibaba.android.arouter.launcher.ARouter

object Injector {
    fun inject(target: Any) = ARouter.getInstance().inject(target)
}
