package com.galtelix.xmx.mine.ui

import com.galtelix.xmx.repository.network.ListResourceLiveData as MutableListResource
import com.galtelix.xmx.repository.network.ResourceLiveData as MutableResource
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.network.awaitResource
import app.ui.click.data.network.ApiServices
import kotlinx.coroutines.CoroutineScope
import com.galtelix.xmx.repository.entity.BlockBean
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.InteractMessageBean
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

class MineViewModel : BaseContentViewModel() {

    var configs = MutableResource<ConfigsBean>()

    var appConfigs2 = MutableResource<ConfigsBean>()

    var unReadMessages = MutableResource<UnReadMessageBean>()

    var userInfo3 = MutableListResource<UserInfoBean>()

    var tags = MutableListResource<TagBean>()

    var followResult = MutableResource<ReturnIdBean>()

    var cancelFollowResult = MutableResource<ReturnIdBean>()

    var interactMessages = MutableListResource<InteractMessageBean>()

    var blockList = MutableListResource<BlockBean>()

    var reportResult = MutableResource<ReturnIdBean>()

    /**
     * Page size defaults to 20. Type, before and limit pass unchanged to the request.
     */
    fun loadInteractMessages(type: String, before: String, limit: Int = 20) {
        fetchResource { interactMessagesRequest(type, before, limit) }
    }

    /**
     * Here limit comes before before, which is the reverse of loadInteractMessages, so positional
     * callers must follow this order.
     */
    fun loadFollowList(userId: String, limit: Int = 20, before: String = "") {
        fetchResource { followListRequest(userId, limit, before) }
    }

    /**
     * Same defaults as loadFollowList. The empty before uses the default argument.
     */
    fun loadFanList(userId: String, limit: Int = 20, before: String = "") {
        fetchResource { fanListRequest(userId, limit, before) }
    }

    /** The block follows the user; fetchResource runs it. */
    fun followUser(userId: String): suspend CoroutineScope.() -> Unit = {
        followResult.postValue(ApiServices.userService.followUser(userId).awaitResource())
    }

    fun cancelFollowUser(userId: String): suspend CoroutineScope.() -> Unit = {
        cancelFollowResult.postValue(ApiServices.userService.cancelFollowUser(userId).awaitResource())
    }

    /** The block follows a tag (or other item) of the given type. */
    fun followItem(type: String, id: String): suspend CoroutineScope.() -> Unit = {
        followResult.postValue(ApiServices.userService.followTag(type, id).awaitResource())
    }

    fun unfollowItem(id: String): suspend CoroutineScope.() -> Unit = {
        cancelFollowResult.postValue(ApiServices.userService.cancelFollowTag(id).awaitResource())
    }

    /** The block loads the followed tags, limit at a time before the given createdAt. */
    fun loadFollowPage(before: String, limit: Int): suspend CoroutineScope.() -> Unit = {
        tags.postValue(ApiServices.userService.getFollowTags(before, limit).awaitResource())
    }

    /** The caller's blocked items of the type (the block list page loads them through loadInteractMessages). */
    private suspend fun interactMessagesRequest(type: String, before: String, limit: Int) {
        blockList.postValue(ApiServices.userService.getBlockList(type, before, limit).awaitResource())
    }

    /** The users who follow userId, limit at a time before the given createdAt. */
    private suspend fun followListRequest(userId: String, limit: Int, before: String) {
        userInfo3.postValue(ApiServices.userService.getFans(userId, limit, before).awaitResource())
    }

    /** The users userId follows, limit at a time before the given createdAt. */
    private suspend fun fanListRequest(userId: String, limit: Int, before: String) {
        userInfo3.postValue(ApiServices.userService.getFollows(userId, limit, before).awaitResource())
    }

}
