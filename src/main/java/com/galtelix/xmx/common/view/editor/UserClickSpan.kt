// Stands in for the app's missing UserClickSpan: a mentioned user's name in a text; a click opens the user's page.
package com.galtelix.xmx.common.view.editor

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.galtelix.xmx.common.ext.openPage
import com.galtelix.xmx.repository.entity.common.UserBean

class UserClickSpan(val user: UserBean) : ClickableSpan() {

    override fun onClick(widget: View) {
        val bundle = Bundle()
        bundle.putString("id", user.objectId)
        openPage(widget.context, "/mine/activity/user", bundle)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#4A90E2")
        ds.isUnderlineText = false
    }
}
