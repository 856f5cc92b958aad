// Stands in for the app's missing navigateForResult: opens a route for a result (onActivityResult gets requestCode).
package com.galtelix.xmx.common.ext

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

fun Activity.navigateForResult(path: String, bundle: Bundle?, requestCode: Int) =
    ARouter.getInstance().build(path).with(bundle).navigation(this, requestCode)
