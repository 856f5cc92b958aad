// Stands in for the missing ARouter syringe of MessageDetailActivity (what arouter-compiler's AutowiredProcessor
// writes): fills the message, its title and its list position from the intent extras.
package com.galtelix.xmx.mine.ui.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.SystemMessageBean

public class `MessageDetailActivity$$ARouter$$Autowired` : ISyringe {

    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MessageDetailActivity
        substitute.messageBean = substitute.intent.extras?.getSerializable("message") as SystemMessageBean? ?: substitute.messageBean
        substitute.title = substitute.intent.extras?.getString("title", substitute.title) ?: substitute.title
        substitute.position = substitute.intent.extras?.getInt("position", substitute.position) ?: substitute.position
    }
}
