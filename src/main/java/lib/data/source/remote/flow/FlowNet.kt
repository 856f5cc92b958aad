// Stands in for the app's missing FlowNet: cms is the service that takes new comments (ApiService).
package lib.data.source.remote.flow

import app.ui.click.data.api.ApiService
import app.ui.click.data.network.ApiServices

object FlowNet {

    val cms: ApiService get() = ApiServices.apiService
}
