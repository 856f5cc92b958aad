// Stands in for the app's missing CircleHomeFragment (the topic list names it CircleFragment): the circle home
// page of the unboxing (晒单) and topic (唠嗑) tabs (CircleMainFragment's page). It holds the unboxing list
// (/circle/fragment/unboxing/list) or, with type "topic", the topics page (/circle/fragment/topic/child), and the
// floating button (floatButton) that opens the publish menu (PublishPopup) of its type; the unboxing list slides
// the button and the topic list the header (header) out while scrolling (isFloatHidden, headerHidden).
package com.galtelix.xmx.circle.ui.home

import androidx.fragment.app.viewModels
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleFragmentHomeBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.PublishPopup
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.showPopup

class CircleHomeFragment : BaseFragment<CircleFragmentHomeBinding, CircleViewModel>() {

    /** Whether the floating button is slid out. */
    var isFloatHidden = false

    /** Whether the header is slid out (the topic list sets it). */
    var headerHidden = false

    override fun getLayoutId() = R.layout.circle_fragment_home

    override fun createViewModel(): AbsViewModel = viewModels<CircleViewModel>().value

    override fun initView() {
        val type = arguments?.getString("type") ?: "unboxing"
        if (childFragmentManager.findFragmentById(R.id.flContent) == null) {
            val page = createFragment(if (type == "topic") "/circle/fragment/topic/child" else "/circle/fragment/unboxing/list")
            childFragmentManager.beginTransaction().replace(R.id.flContent, page).commit()
        }
        mBinding.floatButton.setOnClickListener { PublishPopup(type).showPopup(atView = it) }
    }
}
