package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.web.repository.WebRepository
import app.base.core.db.dao.AuxDao
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.repository.network.livedata.ValueLiveData

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.AuctionRemindBean
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.YzBindBean
import com.galtelix.xmx.repository.entity.YzUserInfoBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

class WebViewModel : BaseViewModel(){
    var repository = WebRepository()
    private var dao: AuxDao = AppDataBase.database.auxDao()

    var createOrderResult = ResultLiveData<ReturnIdBean>()
    var prepayResult = ResultLiveData<ReturnIdBean>()

    var auctionRemindLive = ValueLiveData<AuctionRemindBean>()
    var auctionRemindSale = ValueLiveData<AuctionRemindBean>()

    var userInfo = ResultLiveData<YzUserInfoBean>()
    var bindInfo = ResultLiveData<YzBindBean>()
    var configs = ResultLiveData<ConfigsBean>()

    var payResult = ResultLiveData<JSONObject>()
    var payOrderResult = ResultLiveData<JSONObject>()
    var refundResult =  ResultLiveData<ReturnIdBean>()
    val resultLiveData = ResultLiveData<ReturnIdBean>()
    val dogAvatarResult = ResultLiveData<ReturnIdBean>()
    val userInfoResult = ResultLiveData<ReturnIdBean>()
    val skinResult = ResultLiveData<ReturnIdBean>()

    /** Saves the dog's avatar, uploaded as [fileName]; the answer goes to dogAvatarResult. */
    fun updateDogAvatar(fileName: String) {
        fetchResource { dogAvatarResult.postValue(repository.updateDogAvatar(fileName)) }
    }

    /** Reports the shared task of [type]. */
    fun share(type: String) = launch { reportTask(type) }

    /** Loads the app's configs (the agreement and about texts) that the page of [type] shows. */
    fun fetchConfigs(type: String) {
        fetchResource { configs.postValue(repository.getConfigs(type)) }
    }

    /** Runs [block] in this model's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = fetchResource(block)

    /** Reports the finished task of [type]; the answer goes to resultLiveData. */
    suspend fun reportTask(type: String) {
        resultLiveData.postValue(repository.reportTask(type))
    }
}
