// Stands in for the app's missing home tab host (/home/fragment/main): a page per home tab that the server answers
// (HomeViewModel.homeTabs), built from its routeName with its routeParams under an XmxHomeTabView, loaded again on a
// HomeTabRefreshEvent; the collect entry that the content's collect animation
// flies to, and the search box that opens the search screen, hinting the first recommended word. Its child pages tell it when they scroll (HomeContentFragment, HomeFollowFragment): while they
// scroll the collect entry steps aside, and it comes back when they stop.
package com.galtelix.xmx.home.ui.page

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.view.tablayout.tab.XmxHomeTabView
import com.galtelix.xmx.home.HomeMainViewModel
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.databinding.HomeFragmentMainBinding
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.entity.HomeTabBean
import com.galtelix.xmx.repository.entity.event.home.HomeTabRefreshEvent
import com.galtelix.xmx.repository.network.handleResource
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/home/fragment/main")
class HomeMainFragment : BaseFragment<HomeFragmentMainBinding, HomeMainViewModel>() {

    /** The scroll offset that the child page last reported. */
    var scrollY = 0
        private set

    override fun getLayoutId() = R.layout.home_fragment_main

    override fun createViewModel(): AbsViewModel = HomeMainViewModel()

    /** The home tabs that have a page (a routeName). */
    private var tabs = listOf<HomeTabBean>()

    /** The tab that each page was made for. */
    private val tabOfPage = mutableMapOf<Any, HomeTabBean>()

    /** A page per tab; a tab that a reload keeps keeps its page, with its view and rows, at its new place. */
    private val pages by lazy {
        object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = createFragment(tabs[position].routeName!!,
                bundleOf(*tabs[position].routeParams.orEmpty().toList().toTypedArray())).also { tabOfPage[it] = tabs[position] }
            // a changed tab gets a new page
            override fun getItemId(position: Int) = tabs[position].hashCode().toLong()
            override fun getItemPosition(page: Any) = tabOfPage[page]?.let(tabs::indexOf)?.takeIf { it >= 0 } ?: POSITION_NONE
            // a page whose root LoadSir moved into its state frame (HomeFlowFragment) is that frame
            override fun isViewFromObject(view: View, page: Any) = (page as Fragment).view.let { it == view || it?.parent == view }
        }
    }

    override fun initView() {
        mBinding.searchBox.setOnClickListener { navigate(it.context, "/common/activity/search") }
        val home = ViewModelProvider(this)[HomeViewModel::class.java]
        home.searchRecommend.observe(this) { res -> res.handleResource { mBinding.searchBox.hint = it.firstOrNull()?.text ?: mBinding.searchBox.hint } }
        home.getSearchRecommend()
        mBinding.vpContent.adapter = pages
        mBinding.tbLayout.setupWithViewPager(mBinding.vpContent)
        home.homeTabs.observe(this) { res -> res.handleResource { all -> all.filter { it.routeName != null }.takeIf { it != tabs }?.let(::showTabs) } }
        LiveEventBus.get(HomeTabRefreshEvent::class.java).observe(this) { home.getHomeTabs() }
        home.getHomeTabs()
    }

    private fun showTabs(homeTabs: List<HomeTabBean>) {
        tabs = homeTabs
        pages.notifyDataSetChanged()
        // every page stays, so a tab switch keeps its rows
        mBinding.vpContent.offscreenPageLimit = homeTabs.size - 1
        homeTabs.forEachIndexed { i, tab -> mBinding.tbLayout.getTabAt(i)?.customView = XmxHomeTabView(requireContext()).apply { setText(tab.name) } }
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
