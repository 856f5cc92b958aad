// Stands in for the app's missing LinkData and ProdData of the unboxing editor: the link and product link
// that its popups hand back (LinkItem, ProdLink), under the names the editor uses.
package com.galtelix.xmx.common.view.editor.data

typealias LinkData = com.galtelix.xmx.circle.bean.LinkItem

typealias ProdData = com.galtelix.xmx.circle.ui.popup.ProdLink
