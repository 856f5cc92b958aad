// Stands in for the app's missing PageState: the page now started with MobclickAgent.onPageStart ("" when none,
// BaseBindingFragment's page statistics), and the footprints page's requests: a page of the caller's footprints of a
// type, deleting the caller's footprints of the ids.
package app.ui.base

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

class PageState {
    companion object {
        var currentPage: String = ""
    }

    suspend fun getFootMarks(type: String, before: String, size: Int) =
        ApiServices.userService.getFootMarks(type, before, size).awaitResource()

    suspend fun delFootPrint(ids: List<String>) =
        ApiServices.userService.delFootPrint(JSONObject().apply { put("ids", ids) }.toJsonBody()).awaitResource()
}
