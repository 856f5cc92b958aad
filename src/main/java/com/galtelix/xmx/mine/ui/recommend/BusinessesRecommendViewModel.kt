/*
 * Backs the business recommendation screens with two observable outputs: a page of recommendation
 * history and the saved recommendation after a product is submitted. Each public method runs its
 * network call inside fetchResource from the base class and posts the result to its LiveData, so
 * the UI observes historyLiveData and prodLiveData instead of taking return values.
 */
package com.galtelix.xmx.mine.ui.recommend

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.mine.repository.MineRepository
import com.galtelix.xmx.mine.repository.RecommendHistoryRequest
import com.galtelix.xmx.repository.network.BeanLiveData
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.network.http.livedata.executeRequest
import com.galtelix.xmx.repository.entity.RecommendHistoryBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

class BusinessesRecommendViewModel : BaseContentViewModel() {
    val repository4 = MineRepository()
    val historyLiveData = ResultLiveData<List<RecommendHistoryBean>>()
    val prodLiveData = BeanLiveData<ProdBean>()

    /**
     * Each call replaces the value held by historyLiveData rather than appending, so an observer
     * that shows several pages has to merge them itself.
     */
    fun getRecommendHistory(mBefore: String) {
        fetchResource {
            // Loads one page of 20 entries before the given cursor
            historyLiveData.postValue(executeRequest(RecommendHistoryRequest(mBefore, 20)))
        }
    }

    /** Recommends a product (its picture uploaded under cover); the saved recommendation goes to prodLiveData. */
    fun submitProduct(userId: String, intro: String, url: String, cover: String, discount: String, note: String, phone: String) {
        fetchResource {
            // All seven values go into the JSON body under these exact keys, passed through as the
            // strings given.
            val json = JSONObject()
            json["userId"] = userId
            json["intro"] = intro
            json["url"] = url
            json["cover"] = cover
            json["discount"] = discount
            json["note"] = note
            json["phone"] = phone
            // postValue hands the result to observers on the main thread, whichever thread this
            // block runs on.
            prodLiveData.postValue(ApiServices.userService.recommendProd(json.toJsonBody()).awaitResource())
        }
    }
}
