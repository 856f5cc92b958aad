// Stands in for the app's missing BundleHelper: a Bundle of one string extra.
package com.galtelix.xmx.common.web.page

import android.os.Bundle

object BundleHelper {
    fun stringBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
