package com.galtelix.xmx.common.provider

// Stands in for the project's missing WxPayService: the ARouter service behind /app/service/wx/pay
// (WxPayImpl), which sends a WeChat pay request.

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.fastjson.JSONObject

interface WxPayService : IProvider {
    fun payWithWx(
        context: Context,
        payJson: JSONObject,
        paySuccess: (String?) -> Unit,
        payCancel: () -> Unit,
        payFail: (String) -> Unit
    )
}
