// The action rows of DefaultBottomPopup (title shown, action key) are the bottom popups' PopupItem rows.
package com.galtelix.xmx.common.bean

typealias ActionItem = com.galtelix.xmx.common.model.PopupItem
