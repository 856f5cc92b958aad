// Stands in for the app's missing circle host (CircleMainBinding): the circle home page (CircleHomeFragment) of
// the unboxing (晒单) list or, with type "topic", of the topics (唠嗑) page. It is the unboxing and the topic tab
// of the main screen, and the page that LoadFragmentActivity opens at /circle/fragment/unboxing.
package com.galtelix.xmx.circle

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentPagerAdapter
import app.circle.databinding.CircleMainBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.ui.home.CircleHomeFragment
import com.galtelix.xmx.common.base.fragment.BaseFragment

@Route(path = "/circle/fragment/unboxing")
class CircleMainFragment : BaseFragment<CircleMainBinding, CircleMainViewModel>() {

    companion object {
        fun newInstance(type: String) = CircleMainFragment().apply { arguments = bundleOf("type" to type) }
    }

    override fun getLayoutId() = R.layout.circle_main

    override fun createViewModel(): AbsViewModel = CircleMainViewModel()

    override fun initView() {
        val topic = arguments?.getString("type") == "topic"
        val title = if (topic) "唠嗑" else "晒单"
        mBinding.tvBarTitle.text = title
        val pages = listOf(CircleHomeFragment().apply { arguments = bundleOf("type" to if (topic) "topic" else "unboxing") })
        mBinding.vpContainer.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = title
        }
        mBinding.tbLayout.setupWithViewPager(mBinding.vpContainer)
    }
}
