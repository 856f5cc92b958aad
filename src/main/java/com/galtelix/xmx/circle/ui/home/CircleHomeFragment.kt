// Stands in for the app's missing CircleHomeFragment (the topic list names it CircleFragment): the circle home
// page whose floating button (floatButton) the unboxing list and whose header (header) the topic list slide out
// while scrolling (isFloatHidden, headerHidden). Only its type and these members are used in this tree; no page
// of it is built here (CircleMainFragment hosts the lists).
package com.galtelix.xmx.circle.ui.home

import com.galtelix.xmx.circle.databinding.CircleFragmentHomeBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment

abstract class CircleHomeFragment : BaseFragment<CircleFragmentHomeBinding, CircleViewModel>() {

    /** Whether the floating button is slid out. */
    var isFloatHidden = false

    /** Whether the header is slid out (the topic list sets it). */
    var headerHidden = false
}
