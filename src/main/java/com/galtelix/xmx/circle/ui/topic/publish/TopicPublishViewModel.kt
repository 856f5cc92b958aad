/*
 * Turns the fields of a topic publish form into a JSON body, sends it as a PublishRequest through
 * RequestExecutor inside fetchResource, and posts the outcome to createTopicResult for observers.
 * publishTopic writes only createTopicResult; the other result holders are not touched by it.
 */
package com.galtelix.xmx.circle.ui.topic.publish

import com.galtelix.xmx.circle.ui.topic.publish.Vote
import com.galtelix.xmx.common.PublishRepository
import com.galtelix.xmx.circle.ui.topic.publish.PublishRequest
import com.galtelix.xmx.circle.ui.topic.publish.UploadHelper
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.repository.network.TagResultLiveData
import com.galtelix.xmx.repository.network.toRequestBody
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

class TopicPublishViewModel : BaseViewModel() {
    val publishRepository = PublishRepository()
    val uploadHelper = UploadHelper()
    
    val createTopicResult = ResultLiveData<TopicBean>()
    val editedTopicResult = ResultLiveData<TopicBean>()
    val tagsResult = TagResultLiveData<TagBean>()
    val userInfoResult = ResultLiveData<UserInfoBean>()
    
    fun publishTopic(
        content: String,
        images: List<String>,
        tag: String,
        rewardDogFoodWeight: Int,
        mType: String,
        luckApply: Boolean,
        htmlContent: String,
        vote: Vote?
    ) {
        fetchResource {
            val jsonObject = JSONObject().apply {
                put("content", content)
                put("atContent", htmlContent)
                // An empty image list leaves the images key out of the body entirely instead of
                // sending an empty array.
                if (images.isNotEmpty()) {
                    put("images", images)
                }
                put("tag", tag)
                put("rewardDogFoodWeight", rewardDogFoodWeight)
                put("type", mType)
                
                // luckApplyState is only ever sent as "applying"; when luckApply is false the key
                // is omitted.
                if (luckApply) {
                    put("luckApplyState", "applying")
                }
                
                // 添加投票信息（如果有）
                vote?.let {
                    // The single vote goes out wrapped in a one-element list, so the body carries
                    // votes as [vote]; a null vote omits the key.
                    put("votes", arrayListOf(it))
                }
            }
            // Whatever execute returns, success or error, is posted unchanged, so observers of
            // createTopicResult see both outcomes.
            createTopicResult.postValue(RequestExecutor.execute(PublishRequest(jsonObject.toRequestBody())))
        }
    }
}
