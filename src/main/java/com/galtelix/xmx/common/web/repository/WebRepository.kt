// Stands in for the app's missing WebRepository: the web pages' requests (a config by its key, a task report, the dog's avatar).
package com.galtelix.xmx.common.web.repository

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource

class WebRepository {

    suspend fun getConfigs(type: String): Resource<ConfigsBean> =
        ApiServices.userService.getConfigs(type).awaitResource()

    suspend fun reportTask(type: String): Resource<ReturnIdBean> =
        ApiServices.userService.reportTask(type).awaitResource()

    suspend fun updateDogAvatar(avatar: String): Resource<ReturnIdBean> =
        ApiServices.userService.updateDogAvatar(avatar).awaitResource()
}
