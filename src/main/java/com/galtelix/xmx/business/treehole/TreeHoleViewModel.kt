package com.galtelix.xmx.business.treehole

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.business.treehole.TreeHoleRepository
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody

import com.galtelix.xmx.repository.network.ResourceListLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean

class TreeHoleViewModel : BaseContentViewModel() {

    // 相关数据源
    var dataSource = TreeHoleRepository()

    // 数据内容
    var hotTopics = ResourceListLiveData<TopicBean>()
    var topicListState = ResourceListLiveData<TopicBean>()
    var followedTopics = ResourceLiveData<TopicBean>()
    var myTopics = ResourceLiveData<TopicBean>()


    var returnIdState = ResourceLiveData<ReturnIdBean>()

    // 树洞列表、点赞、拥抱、我的树洞详情的结果
    var topicsResult = ResourceListLiveData<TopicBean>()
    var likeResult = ResourceLiveData<ReturnIdBean>()
    var hugResult = ResourceLiveData<ReturnIdBean>()
    var treeHoleDetail = ResourceLiveData<TopicBean>()

    init {
        ResourceLiveData<Any>()
    }

    // 加载话题数据（带分页）
    fun loadTopicsBefore(before: String, pageSize: Int = 20) {
        // before is a createdAt cursor. An empty string requests the newest page.
        fetchResource { topicsResult.postValue(dataSource.loadTopicsBlock(before, pageSize)) }
    }

    /**
     * The default of 20 must stay equal to the size MyTreeHoleActivity uses to detect the last
     * page.
     */
    fun loadMyTopicsBefore(before: String, pageSize: Int = 20) {
        fetchResource { topicListState.postValue(dataSource.loadMyTopicsBlock(before, pageSize)) }
    }

    var publishResult = ResourceLiveData<TopicBean>()

    /** Publishes a post of the tree hole (under its anonym name); the answer goes to publishResult. */
    suspend fun publishTopic(json: JSONObject) =
        publishResult.postValue(ApiServices.treeHoleService.publishTopic(json.toRequestBody()).awaitResource())

    /** The user's own newest post, to pry out of the hole; a 404 when there is none. */
    fun getMyTopic() = fetchResource { treeHoleDetail.postValue(ApiServices.treeHoleService.getMyTopic().awaitResource()) }

    /** Hugs a post (its like, as 我的树洞 gives it); the answer goes to hugResult. */
    fun hug(type: String, id: String, position: Int) =
        fetchResource { hugResult.postValue(ApiServices.apiService.likeItem(type, id).awaitResource()) }
}
