/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.galtelix.xmx.mine

import com.galtelix.xmx.common.base.BaseViewModel

class MineMainViewModel : BaseViewModel() {

}
