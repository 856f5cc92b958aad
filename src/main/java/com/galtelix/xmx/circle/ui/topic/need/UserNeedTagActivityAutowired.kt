/*
 * Copies the "tag" intent extra into UserNeedTagActivity.mTag and keeps the current value when
 * extras or the key are missing; it first fetches ARouter's SerializationService.
 */
package com.galtelix.xmx.circle.ui.topic.need

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserNeedTagActivity$$ARouter$$Autowired` : ISyringe
{
    lateinit var serializationService: SerializationService

    override fun inject(target: Any?)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = (target as UserNeedTagActivity)
        // getString's default covers a missing key, and the elvis covers null extras.
        substitute.mTag = substitute.intent.extras?.getString("tag", substitute.mTag) ?: substitute.mTag
    }
}
