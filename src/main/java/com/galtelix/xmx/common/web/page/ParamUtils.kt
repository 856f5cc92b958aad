// Stands in for the app's missing ParamUtils: the route extras made from one key and value.
package com.galtelix.xmx.common.web.page

import android.os.Bundle

object ParamUtils {
    fun paramsOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
