// Stands in for the app's missing ReportContentTask: the block that sends a report (body routeName, routeId,
// content, as XmxReportPopup builds it) and posts the answer to phoneBindResult, which the popup observes;
// the last parameter, always null, is the continuation of the decompiled lambda class.
package com.galtelix.xmx.common.base

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope

fun ReportContentTask(json: JSONObject, model: BaseContentViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.phoneBindResult.postValue(ApiServices.apiService.reportContent(json.toRequestBody()).awaitResource())
}
