// Stands in for the app's missing request helpers of the home screen: loadData (runs an ApiLoader) and
// homeListRequest / commentsRequest / voteRequest, the blocks that HomeViewModel hands to fetchResource
// (their last parameter, always null, is the continuation of the decompiled lambda factory), and fetchResource,
// the content fragment's name for Resource.dispatch, and parseState, the follow page's.
package com.galtelix.xmx.common.ext

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope

suspend fun <T> loadData(loader: ApiLoader<T>): Resource<T> = ApiLoader.execute(loader)

//首页列表，按before分页
fun homeListRequest(before: String, pageSize: Int, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.homeList.postValue(ApiServices.homeService.getHomeList(before, pageSize).awaitResource())
}

//首页一个tab的内容（HomeContentFragment），按最后一块的order/offset分页
fun commentsRequest(model: HomeViewModel, id: String, type: Int, timestamp: Int, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.homeList.postValue(ApiServices.homeService.getHomeContent(id, type, timestamp, pageSize).awaitResource())
}

//砍价/投票：选中的选项id一次提交
fun voteRequest(optionIds: JSONArray, voteId: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val body = JSONObject().apply { put("optionIds", optionIds) }
    model.votes.postValue(ApiServices.homeService.vote(voteId, body.toRequestBody()).awaitResource())
}

fun <T> Resource<T>?.fetchResource(onError: (ApiErrorData) -> Unit = {}, onEmpty: () -> Unit = {}, onSuccess: (T) -> Unit = {}) =
    dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.parseState(onError: (ApiErrorData) -> Unit = {}, onEmpty: () -> Unit = {}, onSuccess: (T) -> Unit = {}) =
    dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)
