// Stands in for the app's missing MainViewModel: the main screen's view model, which the page popups also
// create (PagePopup, SealMessagePopup); none of them calls a member of its own.
package com.galtelix.xmx

import com.galtelix.xmx.common.base.BaseViewModel

class MainViewModel : BaseViewModel()
