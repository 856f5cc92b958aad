// Stands in for the app's missing home tab host (/home/fragment/main): holds the home content page
// (/home/fragment/content) when it is in the build, and the collect entry that the content's collect animation
// flies to, and the search box that opens the search screen, hinting the first recommended word. Its child pages tell it when they scroll (HomeContentFragment, HomeFollowFragment): while they
// scroll the collect entry steps aside, and it comes back when they stop.
package com.galtelix.xmx.home.ui.page

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.home.HomeMainViewModel
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.databinding.HomeFragmentMainBinding
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.network.handleResource

@Route(path = "/home/fragment/main")
class HomeMainFragment : BaseFragment<HomeFragmentMainBinding, HomeMainViewModel>() {

    /** The scroll offset that the child page last reported. */
    var scrollY = 0
        private set

    override fun getLayoutId() = R.layout.home_fragment_main

    override fun createViewModel(): AbsViewModel = HomeMainViewModel()

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.flContent) == null) {
            (ARouter.getInstance().build("/home/fragment/content").navigation() as? Fragment)?.let {
                childFragmentManager.beginTransaction().replace(R.id.flContent, it).commit()
            }
        }
        mBinding.searchBox.setOnClickListener { navigate(it.context, "/common/activity/search") }
        val home = ViewModelProvider(this)[HomeViewModel::class.java]
        home.searchRecommend.observe(this) { res -> res.handleResource { mBinding.searchBox.hint = it.firstOrNull()?.text ?: mBinding.searchBox.hint } }
        home.getSearchRecommend()
    }

    fun onScrollStart() {
        mBinding.collectTarget.animate().translationX(mBinding.collectTarget.width / 2f).alpha(0.5f).start()
    }

    fun onScrollIdle() {
        mBinding.collectTarget.animate().translationX(0f).alpha(1f).start()
    }

    fun onScrolledBy(totalScrollY: Int) {
        scrollY = totalScrollY
    }

    fun onChildScrollStart() = onScrollStart()

    fun onChildScrollIdle() = onScrollIdle()

    fun onChildScrolled(totalScrollY: Int) = onScrolledBy(totalScrollY)

    fun onListScrollStart() = onScrollStart()

    fun onListScrollIdle() = onScrollIdle()

    fun onListScrolled(totalScrollY: Int) = onScrolledBy(totalScrollY)
}
