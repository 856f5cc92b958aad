/*
 * Empty BaseContentViewModel subclass used as the lottery popup's view model.
 */
package com.galtelix.xmx.home.ui.popup

import com.galtelix.xmx.common.base.BaseContentViewModel

class HomePopupViewModel : BaseContentViewModel() {
}
