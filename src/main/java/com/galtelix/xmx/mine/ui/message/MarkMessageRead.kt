// Stands in for the missing markMessageRead of the message detail page: marks a system message read on the
// server; nothing observes the answer.
package com.galtelix.xmx.mine.ui.message

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

suspend fun markMessageRead(id: String, model: UserViewModel) {
    ApiServices.homeService.updateReadStatus(id, JSONObject().apply { this["statusRead"] = true }.toJsonBody()).awaitResource()
}
