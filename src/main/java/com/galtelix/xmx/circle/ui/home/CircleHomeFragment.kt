// Stands in for the app's missing CircleHomeFragment: the circle home page whose floating button
// (floatButton) its unboxing list slides out while scrolling (isFloatHidden). Only its type and these two
// members are used in this tree; no page of it is built here (CircleMainFragment hosts the list).
package com.galtelix.xmx.circle.ui.home

import com.galtelix.xmx.circle.databinding.CircleFragmentHomeBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment

abstract class CircleHomeFragment : BaseFragment<CircleFragmentHomeBinding, CircleViewModel>() {

    /** Whether the floating button is slid out. */
    var isFloatHidden = false
}
