package com.galtelix.xmx.business.treehole

import com.galtelix.xmx.business.treehole.TreeHoleRepository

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
}
