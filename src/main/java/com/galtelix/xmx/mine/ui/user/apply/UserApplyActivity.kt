/*
 * Builds a screen with two swipeable pages under a tab bar, where each page is a fragment obtained
 * through routeFragment by its route path. initView fills the fragment list and wraps it, together
 * with the titles, in a TabPagerAdapter. It then attaches that adapter to the ViewPager, links the
 * tab layout and styles the indicator and tab text. The titles and fragments lists are paired by
 * position, so the first title labels the gold-bone route page and the second labels the trial
 * route page.
 */
package com.galtelix.xmx.mine.ui.user.apply

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.IndicatorConfig
import app.tabs.style.LineIndicator
import app.tabs.style.TabTextStyler
import app.tabs.style.TextConfig
import com.galtelix.xmx.mine.databinding.MineActivityApplyBinding
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.routeFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.common.util.ColorHelper

@Route(path = "/mine/activity/user/apply")
class UserApplyActivity :
    BaseActivity<MineActivityApplyBinding, UserViewModel>() {

    /**
     * Tab labels, paired by index with the fragments added in initView, so both lists must keep
     * the same order and length.
     */
    private var titles = mutableListOf(
        "金骨头申请",
        "试用申请"
    )

    private var fragments = mutableListOf<Fragment>()

    var fragmentAdapter: TabPagerAdapter? = null


    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_apply
    }

    override fun createViewModel(): AbsViewModel {
        val viewModel: UserViewModel by viewModels()
        return viewModel
    }

    override fun initListener() {
        // Tapping anywhere on the top bar finishes the activity.
        mBinding.topBar.setOnClickListener { finish() }

    }

    override fun initView() {
        fragments.add(routeFragment("/mine/fragment/apply/gold/bone"))
        fragments.add(routeFragment("/mine/fragment/apply/trial"))
        fragmentAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // With two pages this gives a limit of 1, so the page beside the current one stays alive
        // and each page keeps its state when the user switches tabs.
        mBinding.vp.offscreenPageLimit = fragments.size - 1
        mBinding.vp.adapter = fragmentAdapter
        // Runs after the adapter is set, so the tab layout is linked to a pager that already has
        // its pages and titles.
        mBinding.tbLayout.setupWithViewPager(mBinding.vp)
        // Black line indicator, 12dp wide and 4dp high
        val indicator: IndicatorConfig = LineIndicator::class.java.newInstance()
        // Each styler follows the same order: bind it to the tab layout, set its properties, then
        // call commit.
        indicator.bind(mBinding.tbLayout)
        (indicator as LineIndicator).apply {
            setColor(ColorHelper.getColor(R.color.black))
            drawableWidth = 12.dp
            drawableHeight = 4.dp
            setRadius(0)
            commit()
        }
        // Same text size for normal and selected tabs
        val text: TextConfig = TabTextStyler::class.java.newInstance()
        text.bind(mBinding.tbLayout)
        (text as TabTextStyler).apply {
            size = 16f
            selectSize = 16f
            commit()
        }


    }

    override fun initData() {

    }

    override fun initObserver() {

    }
}
