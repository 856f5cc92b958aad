/*
 * Copies the "type" and "title" intent extras into a DoTaskListActivity's fields. A field keeps
 * its current value when the intent has no extras or lacks that key.
 */
package com.galtelix.xmx.mine.ui.task

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DoTaskListActivity$$ARouter$$Autowired`() : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        // The service is fetched from the router on every inject, though the two String fields
        // never use it.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any object that is not a DoTaskListActivity.
        val substitute = `object` as DoTaskListActivity
        substitute.mType = if (substitute.getIntent().getExtras() == null) substitute.mType else substitute.getIntent().getExtras()!!.getString("type", substitute.mType)
        substitute.mTitle = if (substitute.getIntent().getExtras() == null) substitute.mTitle else substitute.getIntent().getExtras()!!.getString("title", substitute.mTitle)
    }
}
