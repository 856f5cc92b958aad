/*
 * Runs the two couplet requests and publishes each outcome to LiveData that CoupletEditPopup
 * observes. fetchCouplets posts the available couplets to coupletsResult. sendCouplet posts the id
 * returned for a sent couplet to sendResult. Each request goes through launchRequest, and its
 * success or failure is forwarded to the matching LiveData.
 */
package com.galtelix.xmx.common.popup

import com.galtelix.xmx.repository.network.ListLiveData
import com.galtelix.xmx.repository.network.ResultLiveData

import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.CoupletBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

/**
 * 对联弹窗的 ViewModel
 */
class CoupletViewModel : BaseContentViewModel() {
    val coupletsResult = ListLiveData<CoupletBean>()
    fun fetchCouplets() = launchRequest {
        net(Resource.net(IdentifyApi::class.java, CoupletBean::class.java) {
            // Despite its name, userBean holds the fetched couplet list.
            apiSuccess { userBean ->
                coupletsResult.success(userBean)
            }
            apiFailure {
                coupletsResult.failure(this)
            }
        }) {
            identifyApi.getCouplet()
        }
    }

    val sendResult = ResultLiveData<ReturnIdBean>()
    /**
     * The JSONObject is forwarded unchanged as the request body. Its fields are set in
     * CoupletEditPopup.onSubmitClick.
     */
    fun sendCouplet(jsonObject: JSONObject) = launchRequest {
        net(Resource.net(RelacionApi::class.java, ReturnIdBean::class.java) {
            apiSuccess { bean ->
                sendResult.success(bean)
            }
            apiFailure {
                sendResult.failure(this)
            }
        }) {
            relacionApi.sendCouplet(
                jsonObject
            )
        }
    }
}
