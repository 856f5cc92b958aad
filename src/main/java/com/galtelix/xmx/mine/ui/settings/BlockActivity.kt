/*
 * Hosts four block lists in a tabbed pager, where every tab is the same routed fragment created
 * with a different "type" argument. Titles and fragments pair up by position. initView attaches
 * the adapter to the view pager, links the tab layout to it, and then adds an indicator and a text
 * styler to that same tab layout. The back button finishes the activity.
 */
package com.galtelix.xmx.mine.ui.settings

import android.graphics.Color
import android.os.Bundle

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.common.ext.createFragment
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.base.activity.BaseActivity
import app.tabs.style.DrawableIndicator
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.common.view.tablayout.XmxTabLayout
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.databinding.MineActivityBlockBinding
import com.galtelix.xmx.mine.ui.MineViewModel

@Route(path = "/mine/activity/block")
class BlockActivity : BaseActivity<MineActivityBlockBinding, MineViewModel>() {
    /**
     * The order must match fragments below, because TabPagerAdapter receives both lists and index
     * i of each forms one tab.
     */
    private val tabTitles: List<String> =
        listOf( "用户","晒单","聊","闲置")
    /**
     * These are built once, when the activity object is constructed, before initView runs.
     */
    private val fragments: List<Fragment> = listOf(
        createFragment("type", "user", "/mine/fragment/block"),
        createFragment("type", "unboxing", "/mine/fragment/block"),
        createFragment("type", "topic", "/mine/fragment/block"),
        createFragment("type", "booth", "/mine/fragment/block")
    )
    private lateinit var vpAdapter: TabPagerAdapter
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_block
    }

    override fun createViewModel() = viewModels<MineViewModel>().value

    override fun initObserver() {}

    override fun initData() {}

    override fun initBundle(bundle: Bundle?) {}

    override fun initView() {
        vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        // With four fragments the limit is 3, so all pages besides the visible one stay attached
        // and switching tabs does not recreate them.
        mBinding.viewPager.offscreenPageLimit = fragments.size - 1
        mBinding.viewPager.adapter = vpAdapter
        // Tab labels come from the adapter's page titles, so the adapter is set first.
        mBinding.tbLayout.setupWithViewPager(mBinding.viewPager)
        // Rounded background indicator under the selected tab
        val indicatorLayout: XmxTabLayout = mBinding.tbLayout
        // newInstance works through reflection and needs a public no-argument constructor; the
        // styler is set up by bind, then its properties, then build.
        val indicator = DrawableIndicator::class.java.newInstance()
        indicator.bind(indicatorLayout)
        indicator.drawableRes = R.drawable.bg_tab_round
        indicator.build()
        // Same text size and color for selected and unselected tabs
        val textLayout: XmxTabLayout = mBinding.tbLayout
        val text = TabTextStyler::class.java.newInstance()
        text.bind(textLayout)
        text.unselectedTextSize = 12f
        text.selectedTextSize = 12f
        // Because the size is 12f in both states and the color is the same, only the indicator
        // drawable shows which tab is selected.
        text.unselectedColor = Color.parseColor("#222222")
        text.selectedColor = Color.parseColor("#222222")
        text.build()
    }

    override fun initListener() {
        mBinding.back.setOnClickListener {
            closeClick(this)
        }
    }

    /**
     * Closing returns to the previous screen without passing back any result.
     */
    private fun closeClick(activity: BlockActivity) {
        activity.finish()
    }
}
