// The app's missing SearchViewModel: the search screen's model, shared by its result pages (SearchResultFragment):
// the word searched (kept in Room search_log), the overall result, each type's page of hits, and the rows' actions.
package com.galtelix.xmx.common.search

import androidx.lifecycle.MutableLiveData
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.SearchResultBean
import com.galtelix.xmx.repository.entity.cache.SearchLogBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody

class SearchViewModel : BaseContentViewModel() {

    var word = ""

    val overallResult = ResultLiveData<SearchResultBean>()
    val prodList = MutableLiveData<List<Any>>()
    val prodRecommendList = MutableLiveData<List<Any>>()
    val unboxingList = MutableLiveData<List<Any>>()
    val topicList = MutableLiveData<List<Any>>()
    val boothList = MutableLiveData<List<Any>>()
    val userList = MutableLiveData<List<Any>>()
    val wantResult = ResultLiveData<ReturnIdBean>()
    val cancelWantResult = ResultLiveData<ReturnIdBean>()

    /** [text] becomes the word of every page's search and is kept in search_log. */
    fun saveWord(text: String) {
        word = text
        AppDataBase.database.adDao().insert(SearchLogBean(text))
    }

    /** The words searched before that start with [prefix]. */
    fun suggestions(prefix: String) = AppDataBase.database.adDao().findWords(prefix, 10)

    /** One page of 20 hits of [range] (a SearchEvent's type name, "" for the overall result) from [skip]. */
    fun search(range: String, skip: Int) = fetchResource {
        val res = ApiServices.searchService.search(word, range, skip.toString(), 20).awaitResource()
        val data = res.data
        when (range) {
            "" -> overallResult.postValue(res)
            "Prod" -> prodList.postValue(data?.prod?.hits.orEmpty())
            "ProdRecommend" -> prodRecommendList.postValue(data?.prodRecommend?.hits.orEmpty())
            "unboxing" -> unboxingList.postValue(data?.unboxing?.hits.orEmpty())
            "topic" -> topicList.postValue(data?.topic?.hits.orEmpty())
            "booth" -> boothList.postValue(data?.booth?.hits.orEmpty())
            "_User" -> userList.postValue(data?.user?.hits.orEmpty())
        }
    }

    /** 想团: wishes for the group buy of a product or unboxing post; the answer carries the row's position. */
    fun want(type: String, id: String, position: Int) = fetchResource {
        wantResult.postValue(ApiServices.apiService.wish(JSONObject().fluentPut("type", type).fluentPut("typeId", id).requestBody())
            .awaitResource().also { it.data?.position = position })
    }

    fun cancelWant(type: String, id: String, position: Int) = fetchResource {
        cancelWantResult.postValue(ApiServices.apiService.cancelWish(JSONObject().fluentPut("type", type).fluentPut("typeId", id).requestBody())
            .awaitResource().also { it.data?.position = position })
    }

    fun like(id: String, position: Int) = like("unboxing", id, position)

    fun cancelLike(id: String, type: String = "unboxing", position: Int) = fetchResource {
        ApiServices.apiService.cancelLike(type, id).awaitResource()
    }

    fun unfollow(type: String, id: String) = unFollow(type, id)
}
