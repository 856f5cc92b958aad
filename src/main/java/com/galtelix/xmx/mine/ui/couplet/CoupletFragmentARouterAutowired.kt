/*
 * Copies the "type" entry from a CoupletFragment's arguments into its type field, and keeps the
 * field's current value when the key is absent. The serialization service is fetched from ARouter
 * on each inject.
 */
package com.galtelix.xmx.mine.ui.couplet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

//这个类是编译生成的,用于@Autowired annotation()注解
class `CoupletFragment$$ARouter$$Autowired`:ISyringe
{
    @JvmField
    var serializationService:SerializationService? = null
    override fun inject(any: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a CoupletFragment, and arguments!! throws if the
        // fragment has no arguments bundle.
        val traget=any as CoupletFragment
        traget.type=traget.arguments!!.getString("type",traget.type)
    }

}
