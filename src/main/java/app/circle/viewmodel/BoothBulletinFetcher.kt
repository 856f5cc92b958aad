/*
 * Loads the bulletins for the "booth" key and posts them to the view model's bulletinTopList.
 */
package app.circle.viewmodel

import com.galtelix.xmx.circle.ui.CircleViewModel

class BoothBulletinFetcher(private val viewModel: CircleViewModel) {

  suspend fun fetch() {
        viewModel.bulletinTopList.postValue(viewModel.bulletinRepository.getBulletins("booth"))
      }

}
