// Stands in for the app's missing LinkSpan: a link shown by its label (LinkItem.text) that opens its url when clicked.
package com.galtelix.xmx.common.view.editor.span

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.galtelix.xmx.circle.bean.LinkItem

open class LinkSpan(val item: LinkItem) : ClickableSpan() {

    override fun onClick(widget: View) {
        val url = if (item.url.contains("://")) item.url else "http://" + item.url
        widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
