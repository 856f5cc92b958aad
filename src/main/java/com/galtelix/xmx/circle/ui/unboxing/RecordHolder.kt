// Stands in for the app's missing RecordHolder: whose reading record the unboxing list keeps (the signed-in
// user's id, "" when signed out).
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.common.util.UserManager

object RecordHolder {

    fun currentId(): String = UserManager.getUserId()
}
