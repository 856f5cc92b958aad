/*
 * Injects the editor activity's route arguments: the serializable "detail" extra, and the
 * "editorTags" string, which keeps its current value when the extras or the key are missing.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.UnboxingBean

class `UnboxingEditorPublishActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UnboxingEditorPublishActivity
        // A missing detail extra sets the field to null rather than keeping an earlier value.
        substitute.detail = substitute.intent.getSerializableExtra("detail") as UnboxingBean?
        substitute.mEditorTagsJson = substitute.intent.getExtras()?.getString("editorTags", substitute.mEditorTagsJson) ?: substitute.mEditorTagsJson
    }
}
