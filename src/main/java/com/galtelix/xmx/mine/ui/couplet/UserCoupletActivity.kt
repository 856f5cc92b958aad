/*
 * Hosts two tabs of couplet lists in a ViewPager, with a sliding tab strip and a back button. The
 * fragments are built when the activity is constructed, and each is routed to the couplet fragment
 * path with a different "type" argument. initView pairs them by index with titles in one pager
 * adapter.
 */
package com.galtelix.xmx.mine.ui.couplet

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import app.client.core.mine.ui.fragment.TabPagerAdapter as TabFragmentPagerAdapter
import com.galtelix.xmx.mine.databinding.MineActivityCoupletBinding
import com.galtelix.xmx.common.ext.routeFragment
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

@Route(path = "/mine/activity/couplet")
class UserCoupletActivity : BaseActivity<MineActivityCoupletBinding, UserViewModel>() {

    override fun getLayoutId(): Int = R.layout.mine_activity_couplet

    override fun initView() {
        // offscreenPageLimit is fragments.size - 1, which is 1 for the two tabs, so the hidden
        // tab's fragment stays alive instead of being rebuilt on each swipe.
        val pageAdapter =
            TabFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        (mBinding as MineActivityCoupletBinding).vpList.offscreenPageLimit = fragments.size - 1
        (mBinding as MineActivityCoupletBinding).vpList.adapter = pageAdapter
        (mBinding as MineActivityCoupletBinding).slidingTabLayout.setupWithViewPager((mBinding as MineActivityCoupletBinding).vpList)
    }

    override fun createViewModel(): AbsViewModel {
        // This view model is scoped to the activity and is separate from the ones each tab
        // fragment creates for itself.
        return viewModels<UserViewModel>().value
    }

    /**
     * These are the tab labels, and their order must match fragments because the adapter pairs
     * them by index.
     */
    @JvmField
    var titles: List<String> = listOf("我收到的", "我赠送的")
    /**
     * The values "get" and "give" reach each CoupletFragment as its type through the route
     * argument.
     */
    @JvmField
    var fragments: List<Fragment> = listOf(
        routeFragment("type", "get", "/mine/fragment/couplet"),
        routeFragment("type", "give", "/mine/fragment/couplet")
    )

    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun initBundle(savedInstanceState: Bundle?) {

    }

    override fun initListener() {
        (mBinding as MineActivityCoupletBinding).ivBack.setOnClickListener {
            finish()
        }
    }
}
