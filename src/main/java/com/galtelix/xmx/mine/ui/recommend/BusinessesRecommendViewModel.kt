package com.galtelix.xmx.mine.ui.recommend

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.mine.repository.MineRepository
import com.galtelix.xmx.mine.repository.RecommendHistoryRequest
import com.galtelix.xmx.repository.network.BeanLiveData
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.network.http.livedata.executeRequest
import com.galtelix.xmx.repository.entity.RecommendHistoryBean
import com.galtelix.xmx.repository.entity.common.ProdBean

class BusinessesRecommendViewModel : BaseContentViewModel() {
    val repository4 = MineRepository()
    val historyLiveData = ResultLiveData<RecommendHistoryBean>()
    val prodLiveData = BeanLiveData<ProdBean>()

    /**
     * Each call replaces the value in historyLiveData, not appending to it, so observers must
     * merge pages themselves. mBefore is passed unchanged as the paging cursor.
     */
    fun getRecommendHistory(mBefore: String) {
        fetchResource {
            // Loads one page of 20 entries before the given cursor
            historyLiveData.postValue(executeRequest(RecommendHistoryRequest(mBefore, 20)))
        }
    }
}
