// Stands in for the app's missing ContentRepository: the detail of one item of each content type, the
// bulletins of a tab and the related recommendations of an item.
package app.core.lib.data.repository.request

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource

/**
 * Holds no state: each method suspends on one service call through awaitResource and returns that
 * Resource, with nothing cached here.
 */
class ContentRepository {

    /**
     * Answers a single TopicBean, the detail of the topic with this id, from the topic service.
     */
    suspend fun getTopicList(id: String): Resource<TopicBean> = ApiServices.topicService.getTopicDetail(id).awaitResource()

    suspend fun getProductDetail(id: String): Resource<ProdBean> = ApiServices.prodService.getProdDetail(id).awaitResource()

    /**
     * Uses a separate endpoint of the product service and answers ProdRecommendBean rather than
     * ProdBean.
     */
    suspend fun getProductRecommendDetail(id: String): Resource<ProdRecommendBean> =
        ApiServices.prodService.getProdRecommendDetail(id).awaitResource()

    suspend fun getBoothDetailList(id: String): Resource<BoothBean> = ApiServices.boothService.getBoothDetail(id).awaitResource()

    /**
     * Reads a help request's detail from the user-need service, typed as a TopicBean.
     */
    suspend fun getVoteDetail(id: String): Resource<TopicBean> = ApiServices.userNeedService.getNeedDetail(id).awaitResource()

    suspend fun getUnboxingDetail(id: String): Resource<UnboxingBean> =
        ApiServices.unboxingService.getUnboxingDetail(id).awaitResource()

    suspend fun getAboutRecommend(type: String, id: String): Resource<List<AboutRecommendBean>> =
        ApiServices.apiService.getAboutRecommend(type, id).awaitResource()

    /**
     * getBulletins(tab) is the same as getBulletins(tab, "", 20). BulletinsBeforeLoader does not
     * use this method and asks the service with an empty tab directly.
     */
    suspend fun getBulletins(tab: String, before: String = "", limit: Int = 20): Resource<List<BulletinBean>> =
        ApiServices.apiService.getBulletins(tab, before, limit).awaitResource()
}
