/*
 * Loads the user's lottery codes for a product and posts the converted response to
 * voteCountLiveData.
 */
package app.prod.viewmodel

import com.galtelix.xmx.common.ext.asResponse
import app.ui.click.data.network.ApiServices

import com.galtelix.xmx.prod.ui.ProdViewModel

/**
 * 获取我的产品抽奖码
 */
suspend fun ProdViewModel.getMyLotteryCodes(prodId: String) {
    val response = ApiServices.getProdService().getMyLotteryCodes(prodId)

    val voteResponse = response.asResponse()
    voteCountLiveData.postValue(voteResponse)
}
