/*
 * Backs the booth post screen for creating or editing a booth, and loading tags to choose from.
 * Each action runs inside fetchResource. Tag loading and publishing pass this view model to
 * BoothTagForPostFetcher and BoothCreator. Edit builds its own JSON request and posts the server's
 * reply into saveResult, so screens observe the public LiveData fields for outcomes.
 */
package com.galtelix.xmx.circle.ui.booth.publish

import app.circle.viewmodel.booth.BoothCreator
import app.circle.viewmodel.booth.BoothTagForPostFetcher
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.PublishRepository
import com.galtelix.xmx.repository.network.awaitResource
import lib.http.createJsonBody
import com.galtelix.xmx.repository.network.ResultLiveData
import lib.app.main.common.arch.livedata.MessageLiveData

import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

class BoothPublishViewModel : BaseViewModel() {

    @JvmField
    var publishRepository = PublishRepository()

    @JvmField
    var publishResult = ResultLiveData<ReturnIdBean>()
    @JvmField
    var saveResult = ResultLiveData<ReturnIdBean>()
    @JvmField
    var messageResult = MessageLiveData<String>()

    fun loadTags() = fetchResource { BoothTagForPostFetcher(this@BoothPublishViewModel).fetch() }

    /**
     * ArrayList(images) copies the caller's list into a new mutable one. BoothCreator takes
     * content and htmlContent before url, unlike this method's parameter order.
     */
    fun publish(title: String, price: String, url: String, content: String, htmlContent: String, tag: String, images: List<String>) =
        fetchResource { BoothCreator(title, price, content, htmlContent, url, tag, ArrayList(images), this@BoothPublishViewModel).create() }

    /** The caller's own booth [id] rewritten with these fields; the answer arrives through saveResult. */
    fun edit(id: String, title: String, price: String, url: String, content: String, htmlContent: String, tag: String, images: List<String>) =
        fetchResource {
            // Each map key names one field of the update request body, and images stays a list.
            val body = createJsonBody(mapOf("title" to title, "price" to price, "content" to content,
                "htmlContent" to htmlContent, "url" to url, "tag" to tag, "images" to images))
            // Suspends until the update call completes, then publishes the awaited result for
            // observers of saveResult.
            saveResult.postValue(ApiServices.boothService.updateBooth(id, body).awaitResource())
        }
}
