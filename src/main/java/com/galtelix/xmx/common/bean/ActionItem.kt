// Stands in for the app's missing ActionItem: one entry of an action list popup (DefaultBottomPopup), its text
// and the action it names (reply, copy, report, block, delete, detail).
package com.galtelix.xmx.common.bean

data class ActionItem(val text: String, val action: String)
