// Stands in for ARouter's generated injector of CommentActivity: copies the route's extras onto its @Autowired fields;
// a missing extra keeps the field's current value.
package com.galtelix.xmx.circle.ui.comment

import com.alibaba.android.arouter.facade.template.ISyringe

class `CommentActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as CommentActivity
        val extras = substitute.intent.extras ?: return
        substitute.isFromMessage = extras.getBoolean("isFromMessage", substitute.isFromMessage)
        substitute.id = extras.getString("id", substitute.id)
        substitute.type = extras.getString("type", substitute.type)
        substitute.authorId = extras.getString("authorId", substitute.authorId)
        substitute.homeActivityId = extras.getString("homeActivityId", substitute.homeActivityId)
    }
}
