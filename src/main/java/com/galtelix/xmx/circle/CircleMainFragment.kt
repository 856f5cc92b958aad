// Stands in for the app's missing circle host (CircleMainBinding): the unboxing (晒单) list
// (/circle/fragment/unboxing/list) or, with type "topic", the topics (唠嗑) page (/circle/fragment/topic/child),
// each when it is in the build. It is the unboxing and the topic tab of the main screen, and the page that
// LoadFragmentActivity opens at /circle/fragment/unboxing.
package com.galtelix.xmx.circle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.circle.databinding.CircleMainBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.vm.AbsViewModel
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
        val page = ARouter.getInstance()
            .build(if (topic) "/circle/fragment/topic/child" else "/circle/fragment/unboxing/list")
            .navigation() as? Fragment
        val pages = listOfNotNull(page)
        mBinding.vpContainer.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = title
        }
        mBinding.tbLayout.setupWithViewPager(mBinding.vpContainer)
    }
}
