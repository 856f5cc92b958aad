package com.galtelix.xmx.circle.ui.unboxing.publish

import androidx.lifecycle.MutableLiveData
import app.core.lib.common.support.request.RequestHelper
import com.galtelix.xmx.repository.network.ListLiveData
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.ResultLiveData
import app.core.lib.repository.api.UnboxingApi
import com.galtelix.xmx.circle.ui.unboxing.publish.UnboxingUpdateRequest
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.repository.network.toRequestBody
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.UnboxingPublishConfig
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.VideoBean
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.popup.PollData
import com.galtelix.xmx.repository.network.awaitResource

class UnboxingPublishViewModel : BaseViewModel() {

    var unboxingApi = UnboxingApi()
    var requestHelper = RequestHelper()

    var publishSuccess = MutableLiveData<Boolean>()

    var publishResult = ResultLiveData<ReturnIdBean>()
    var unboxingResult = ResultLiveData<ReturnIdBean>()     // 开箱文章
    var tagList = ListLiveData<TagBean>()

    var configs = ResultLiveData<ConfigsBean>()
    var publishConfig = ResultLiveData<UnboxingPublishConfig>()
    var editResult = ResultLiveData<ReturnIdBean>()     // 编辑晒单

    /** Images uploaded so far in the current publish; 0 is posted when an upload fails. */
    var uploadProgress = MutableLiveData<Int>()
    private var uploadCount = 0

    /** Counts one more finished image upload and posts the new count. */
    fun uploadSuccess() {
        uploadCount++
        uploadProgress.postValue(uploadCount)
    }

    /** Starts the count again and posts 0, which the screens show as a failed upload. */
    fun uploadFailed(message: String) {
        LogUtils.e("上传图片失败", message)
        uploadCount = 0
        uploadProgress.postValue(0)
    }

    /** Starts the count again without posting, before the next publish. */
    fun resetUploadCount() {
        uploadCount = 0
    }

    /** resetUploadCount under the name the feedback screen uses, once all its pictures are in. */
    fun startLoading() = resetUploadCount()

    /** The tags of type (the editor's optional tag row). */
    fun getTabs(type: String) = fetchResource { tagList.postValue(ApiServices.topicService.getTagsByType(type, "").awaitResource()) }

    fun getConfigs() = fetchResource { configs.postValue(ApiServices.userService.getConfigs().awaitResource()) }

    fun getPublishConfig() = fetchResource { publishConfig.postValue(ApiServices.unboxingService.getPublishConfig().awaitResource()) }

    /** Publishes a new post; the answer (its id and the reward) goes to publishResult. */
    fun publish(title: String, content: String, tab: String, tag: String, htmlContent: String, images: List<String>, votes: PollData?, agreed: Boolean) =
        fetchResource {
            val json = JSONObject(mapOf<String, Any?>("title" to title, "content" to content, "tab" to tab, "tag" to tag,
                "htmlContent" to htmlContent, "images" to images, "agreed" to agreed))
            if (votes != null) json["votes"] = arrayListOf(votes)
            publishResult.postValue(ApiServices.unboxingService.publish(json.toRequestBody()).awaitResource())
        }

    /** Saves the edits of the editor; the answer goes to editResult. */
    fun editUnboxing(id: String, title: String, content: String, url: String, tab: String, tag: String, htmlContent: String, images: List<String>, videos: List<VideoBean>) =
        updateUnboxing(id, title, content, url, tab, tag, htmlContent, images, videos, result = editResult)

    /**
     * Sends edits for the unboxing article with this id. The result goes to unboxingResult.
     * addtoImages defaults to empty, so the supplementary fields are left out unless images are
     * passed.
     */
    fun updateUnboxing(
        id: String,
        title: String,
        content: String,
        url: String,
        tab: String,
        tag: String,
        htmlContent: String? = null,
        images: List<String>?,
        videos: List<VideoBean>?,
        addtoImages: List<String> = arrayListOf(),
        addtoContent: String? = null,
        addtoTitle: String? = null,
        result: ResultLiveData<ReturnIdBean> = unboxingResult,
    ) {
        // postValue below can be called from any thread, so the result reaches observers whichever
        // thread this block runs on.
        fetchResource {

            val json = JSONObject()
            json["title"] = title
            json["content"] = content
            json["images"] = images
            json["url"] = url
            json["tab"] = tab
            json["tag"] = tag
            // A null or blank htmlContent leaves the key out of the body instead of sending an
            // empty value.
            if (htmlContent.hasText()) json["htmlContent"] = htmlContent
            json["videos"] = videos

            // Supplementary content is sent only when it has both text and images
            if (addtoContent.hasText() && addtoImages.isNotEmpty()) {
                json["addtoContent"] = addtoContent
                json["addtoImages"] = addtoImages
                // addtoTitle is sent with the other two even when null. It is never sent by
                // itself.
                json["addtoTitle"] = addtoTitle
            }

            val requestBody = json.toRequestBody()

            result.postValue(
                RequestExecutor.request(
                    UnboxingUpdateRequest(
                        id = id,
                        body = requestBody
                    )
                )
            )
        }
    }
}
