package com.galtelix.xmx.common.popup

import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.TopicAwardInfoBean

/**
 * 公共弹窗viemodel
 */
class CommonPopupViewModel : BaseContentViewModel() {

    /*************** 话题豪礼 ***************/
    val topicAwardInfo = ResultLiveData<TopicAwardInfoBean>()

}
