/*
 * Copies the "id" extra from a HomeContentMoreActivity's launching intent into its id field, after
 * looking up ARouter's SerializationService.
 */
package com.galtelix.xmx.home.ui.page

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeContentMoreActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = `object` as HomeContentMoreActivity
        // Bundle数据解析
        if (substitute.intent.extras != null) {
            val bundle: Bundle = substitute.intent.extras!!
            // A missing key keeps the field's current value.
            substitute.id = bundle.getString("id", substitute.id)

        }
    }
}
