/*
 * A view model with no members of its own; everything it has comes from BaseViewModel.
 */
package com.galtelix.xmx.prod

import com.galtelix.xmx.common.base.BaseViewModel

class ProdMainViewModel : BaseViewModel()
