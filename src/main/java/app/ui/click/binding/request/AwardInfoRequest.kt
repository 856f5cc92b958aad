// Stands in for the app's missing awardInfoRequest: the block that TopicAwardInfoPopup hands to fetchResource;
// it loads one award with its winners into topicAwardInfo. The last parameter, always null, is the
// continuation of the decompiled lambda factory.
package app.ui.click.binding.request

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.popup.CommonPopupViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun awardInfoRequest(awardId: String, model: CommonPopupViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.topicAwardInfo.postValue(ApiServices.userNeedService.getAwardInfo(awardId).awaitResource())
}
