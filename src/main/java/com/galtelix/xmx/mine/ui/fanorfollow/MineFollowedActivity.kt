/*
 * All setup happens in initView. The fragment list is filled first, because both the adapter and
 * the page limit read it. The pager gets its adapter before setupWithViewPager links the tab strip
 * to it, and only then are an indicator and a text styler bound to that strip. The back button
 * finishes the activity, while the data, observer and bundle hooks do nothing.
 */
package com.galtelix.xmx.mine.ui.fanorfollow

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.tabs.style.TabTextStyler as ColorTabTextStyler
import app.tabs.style.DrawableIndicator as DrawableTabIndicator
import app.tabs.style.TabIndicator
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.mine.databinding.MineActivityOwnFollowedBinding
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.ext.newFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.MineViewModel

/**
 * 显示当前用户关注的标签和用户的界面。
 * 通过 TabLayout 在“标签”和“用户”之间切换，两页都由同一路由的 Fragment 提供，
 * 分别以 type 为 FOLLOW_TAG / FOLLOW_USER 加载。
 *
 * 路由：/mine/activity/own/fan/or/follow
 */
@Route(path = "/mine/activity/own/fan/or/follow")
class MineFollowedActivity : BaseActivity<MineActivityOwnFollowedBinding, MineViewModel>() {
    /**
     * Index 0 goes with the FOLLOW_TAG page and index 1 with FOLLOW_USER, since this list and
     * fragments are handed to the adapter together and must keep the same order and count.
     */
    private val tabTitles = listOf("标签", "用户")
    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int = R.layout.mine_activity_own_followed

    override fun createViewModel(): AbsViewModel = viewModels<MineViewModel>().value

    override fun initListener() {
        val binding = mBinding as MineActivityOwnFollowedBinding
        binding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        // Both pages use the same fragment route and differ only in the type argument, so the add
        // order decides which tab shows which list.
        fragments.add(newFragment("/mine/fragment/own/fan/or/follow", bundleOf("type" to "FOLLOW_TAG")))
        fragments.add(newFragment("/mine/fragment/own/fan/or/follow", bundleOf("type" to "FOLLOW_USER")))

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)

        val binding = mBinding as MineActivityOwnFollowedBinding
        // With two fragments this is 1, so the page that is off screen is kept rather than
        // recreated when the user switches tabs.
        binding.viewPager.offscreenPageLimit = fragments.size - 1
        binding.viewPager.adapter = adapter
        binding.tbLayout.setupWithViewPager(binding.viewPager)

        // 标签指示器样式
        val indicator = DrawableTabIndicator::class.java.newInstance() as TabIndicator
        // The indicator is bound to the tab layout first, and it is built only after its drawable
        // has been set.
        indicator.bind(binding.tbLayout)
        (indicator as DrawableTabIndicator).setDrawable(R.drawable.bg_tab_round)
        indicator.build()

        // 标签文字样式
        val text = ColorTabTextStyler::class.java.newInstance() as TabTextStyler
        text.bind(binding.tbLayout)
        // The normal and selected sizes and colors are equal, so tab text looks the same whether
        // or not the tab is selected.
        text.normalSize = 12f
        text.selectedSize = 12f
        text.normalColor = Color.parseColor("#222222")
        text.selectedColor = Color.parseColor("#222222")
        text.build()
    }

    override fun initData() {}

    override fun initObserver() {}

    override fun initBundle(bundle: Bundle?) {}
}
