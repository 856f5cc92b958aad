// Stands in for the app's missing CommonRepository: the requests every module shares (a section's bulletins,
// a config by its key).
package com.galtelix.xmx.common.base

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource

class CommonRepository {

    /** The first page (20) of the bulletins of a section ("prod", ...). */
    suspend fun getBulletinList(tab: String): Resource<List<BulletinBean>> =
        ApiServices.apiService.getBulletins(tab, "", 20).awaitResource()

    suspend fun getConfigs(type: String): Resource<ConfigsBean> =
        ApiServices.userService.getConfigs(type).awaitResource()
}
