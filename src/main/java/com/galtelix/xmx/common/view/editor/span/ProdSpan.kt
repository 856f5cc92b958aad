// Stands in for the app's missing ProdSpan and UserSpan of the unboxing editor: a product link shown by its
// name, opened as a link (LinkSpan); a mentioned user (UserClickSpan).
package com.galtelix.xmx.common.view.editor.span

import com.galtelix.xmx.circle.bean.LinkItem
import com.galtelix.xmx.circle.ui.popup.ProdLink

class ProdSpan(val prod: ProdLink) : LinkSpan(LinkItem(prod.url, prod.name))

typealias UserSpan = com.galtelix.xmx.common.view.editor.UserClickSpan
