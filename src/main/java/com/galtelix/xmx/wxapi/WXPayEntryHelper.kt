package com.galtelix.xmx.wxapi

// Stands in for the project's missing helpers of WXPayEntryActivity (imported under a
// scrambled name): the check of WeChat's messageExt and the start of a routed page.

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON

object WXPayEntryHelper {

    /** True when [text] is a JSON object, as the caller parses it with parseObject. */
    @JvmStatic
    fun isValidJson(text: String?): Boolean = !text.isNullOrEmpty() && JSON.isValidObject(text)

    /** Opens the ARouter page at [path] with [bundle] as its extras. */
    @JvmStatic
    fun startActivityByPath(context: Context, path: String, bundle: Bundle?) {
        ARouter.getInstance().build(path).with(bundle).navigation(context)
    }
}
