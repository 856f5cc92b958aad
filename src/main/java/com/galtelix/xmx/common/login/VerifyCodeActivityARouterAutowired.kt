/*
 * Copies the "phoneNumber" and "isSend" intent extras into a VerifyCodeActivity, and keeps each
 * field's current value when its extra is absent.
 */
package com.galtelix.xmx.common.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter代码生成类
 */
class `VerifyCodeActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute: VerifyCodeActivity = target as VerifyCodeActivity
        // When the extras bundle is null, mPhoneNumber stays unchanged. getString also falls back
        // to the current value when the key is missing.
        substitute.mPhoneNumber =
            if (null == substitute.getIntent().getExtras()) substitute.mPhoneNumber else substitute.getIntent()
                .getExtras()!!.getString("phoneNumber", substitute.mPhoneNumber)
        substitute.isSend = substitute.getIntent().getBooleanExtra("isSend", substitute.isSend)
    }
}
