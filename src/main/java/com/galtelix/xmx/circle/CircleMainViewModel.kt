/*
 * Declares a view model that adds nothing to BaseViewModel's behaviour.
 */
package com.galtelix.xmx.circle

import com.galtelix.xmx.common.base.BaseViewModel

class CircleMainViewModel:BaseViewModel()
