// Stands in for the app's missing HomeRepository: where the home screen's tab list comes from.
package com.galtelix.xmx.home.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.HomeTabBean
import retrofit2.Call

class HomeRepository {

    fun getHomeTabs(): Call<List<HomeTabBean>> = ApiServices.homeService.getHomeTabs()
}
