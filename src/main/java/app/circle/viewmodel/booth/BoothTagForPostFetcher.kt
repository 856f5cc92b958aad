/*
 * Runs a FetchBoothTagTask through ApiLoader and posts its result to the publish view model's
 * messageResult on each fetch call.
 */
package app.circle.viewmodel.booth

import app.circle.model.FetchBoothTagTask
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.circle.ui.booth.publish.BoothPublishViewModel

internal class BoothTagForPostFetcher(private val viewModel: BoothPublishViewModel) {

    suspend fun fetch() {
        viewModel.messageResult.postValue(
            ApiLoader.execute(FetchBoothTagTask())
        )
    }
}
