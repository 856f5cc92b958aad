package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.web.repository.WebRepository
import app.base.core.db.dao.AuxDao
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.repository.network.livedata.ValueLiveData

import com.alibaba.fastjson.JSONObject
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
}
