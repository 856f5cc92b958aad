/*
 * Packs a booth post's fields into a JSON request body, sends it through a PublishTask and posts
 * the outcome to the view model's publishResult.
 */
package app.circle.viewmodel.booth

import app.circle.model.PublishTask
import com.galtelix.xmx.common.util.ApiLoader
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.circle.ui.booth.publish.BoothPublishViewModel
import lib.http.createJsonBody
import okhttp3.RequestBody

internal class BoothCreator(
    private val title: String,
    private val price: String,
    private val content: String,
    private val htmlContent: String,
    private val url: String,
    private val tag: String,
    private val images: ArrayList<String>,
    private val viewModel: BoothPublishViewModel
) {

    suspend fun create() {
        // These keys become the JSON field names sent in the body, so renaming one changes the
        // request.
        val json = JSONObject()
        json["title"] = title
        json["price"] = price
        json["content"] = content
        json["htmlContent"] = htmlContent
        json["url"] = url
        json["tag"] = tag
        // The image list is stored as a list value, so it goes out as a JSON array.
        json["images"] = images
        val body: RequestBody = createJsonBody(json)
        viewModel.publishResult.postValue(ApiLoader.execute(PublishTask(body)))
    }
}
