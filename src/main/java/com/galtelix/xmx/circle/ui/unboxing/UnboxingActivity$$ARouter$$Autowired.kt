/*
 * Fills UnboxingActivity's id and mAutoShowExemptBill from its launch intent, keeping each field's
 * current value as the default.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UnboxingActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw ClassCastException.
        val targetObject = `object` as UnboxingActivity
        // A missing extras bundle or missing "id" key leaves id unchanged.
        targetObject.id = targetObject.intent.extras?.getString("id", targetObject.id) ?: targetObject.id
        targetObject.mAutoShowExemptBill = targetObject.intent.getBooleanExtra("showExemptBill", targetObject.mAutoShowExemptBill)
    }
}
