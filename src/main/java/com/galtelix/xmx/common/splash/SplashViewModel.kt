// Stands in for the app's missing SplashViewModel: the splash's view model, also the privacy popup's; neither
// calls a member of its own.
package com.galtelix.xmx.common.splash

import com.galtelix.xmx.common.base.BaseViewModel

class SplashViewModel : BaseViewModel()
