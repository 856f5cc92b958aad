package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.template.ISyringe

/** ARouter's injector of UnboxingTagActivity: the "tag" extra into mTag (kept when absent). */
class `UnboxingTagActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UnboxingTagActivity
        substitute.mTag = substitute.intent.extras?.getString("tag", substitute.mTag) ?: substitute.mTag
    }
}
