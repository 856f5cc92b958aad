/*
 * Copies the "type" and "url" intent extras into CommonWebActivity's mType and mUrl during the
 * router's Autowired injection.
 */
package com.galtelix.xmx.common.web.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommonWebActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object that is not a CommonWebActivity throws ClassCastException here.
        val `target` = `object` as CommonWebActivity
        // With no extras, or with the key missing, the field keeps its current value, "" by
        // default.
        `target`.mType =
            if (`target`.intent.extras == null) `target`.mType else `target`.intent.extras!!.getString(
                "type",
                `target`.mType
            )
        `target`.mUrl =
            if (`target`.intent.extras == null) `target`.mUrl else `target`.intent.extras!!.getString(
                "url",
                `target`.mUrl
            )
    }
}
