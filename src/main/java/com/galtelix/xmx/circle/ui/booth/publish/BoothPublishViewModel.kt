package com.galtelix.xmx.circle.ui.booth.publish

import com.galtelix.xmx.common.PublishRepository
import com.galtelix.xmx.repository.network.ResultLiveData
import lib.app.main.common.arch.livedata.MessageLiveData

import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

class BoothPublishViewModel : BaseViewModel() {

    @JvmField
    var publishRepository = PublishRepository()

    /**
     * Publish and save report through separate LiveData, so observers of one never see the other's
     * result.
     */
    @JvmField
    var publishResult = ResultLiveData<ReturnIdBean>()
    @JvmField
    var saveResult = ResultLiveData<ReturnIdBean>()
    @JvmField
    var messageResult = MessageLiveData<String>()

}
