/*
 * Searches a user's liked items across six tabbed pages that mirror the list screen minus one tab.
 * initView builds the pager and styled tabs, then focuses the input and raises the keyboard. The
 * search button reads the trimmed query and pushes it into each attached UserLikeFragment before
 * asking that fragment to refresh.
 */
package com.galtelix.xmx.mine.ui.user.liked

import com.blankj.utilcode.util.KeyboardUtils
import com.galtelix.xmx.mine.databinding.MineActivityUserLikeSearchBinding as ActivityUserLikeSearchBinding
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.TabIndicatorStyler
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.common.ext.createFragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * Route opened by the search button in UserLikeActivity.
 */
@Route(path = "/mine/activity/user/like/search")
class UserLikeSearchActivity : BaseActivity<ActivityUserLikeSearchBinding, UserViewModel>() {

    /**
     * Six titles pair by index with the six fragments below, so both lists must change together.
     */
    private val tabTitles = listOf("好物", "好文", "晒单", "唠嗑", "闲置", "活动")

    private val fragments = listOf(
        createFragment("type", "prod", "/mine/fragment/user/like"),
        createFragment("type", "prodRecommend", "/mine/fragment/user/like"),
        createFragment("type", "unboxing", "/mine/fragment/user/like"),
        createFragment("type", "topic", "/mine/fragment/user/like"),
        createFragment("type", "booth", "/mine/fragment/user/like"),
        createFragment("type", "home_flow", "/mine/fragment/user/like"),
    )

    private lateinit var vpAdapter: TabPagerAdapter

    override fun initRequest() {

    }

    override fun initObserver() {
    }

    override fun getLayoutId() = R.layout.mine_activity_user_like_search

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        mBinding.backButton.setOnClickListener {
            onBackClick(it)
        }
        mBinding.searchButton.setOnClickListener {
            onSearchClick(it)
        }
    }

    override fun initView() {
        // 初始化适配器
        vpAdapter =
            TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        mBinding.viewPager.apply {
            // Six pages give a limit of 5, so all pages are created and kept; this matters because
            // onSearchClick only reaches fragments the manager currently holds.
            offscreenPageLimit = fragments.size - 1
            adapter = vpAdapter
        }

        // 3. 关联TabLayout
        mBinding.tbLayout.setupWithViewPager(mBinding.viewPager)

        // 4. 应用指示器样式
        val indicatorLayout = mBinding.tbLayout
        // Reflective creation needs a public no-argument constructor on the styler.
        val indicator = TabIndicatorStyler::class.java.newInstance()
        indicator.bindTabLayout(indicatorLayout)
        indicator.setBackgroundRes(R.drawable.bg_tab_round)
        indicator.build()

        // 5. 应用文本样式
        val textLayout = mBinding.tbLayout
        val text = TabTextStyler::class.java.newInstance()
        text.bindTabLayout(textLayout)
        text.normalSize = 12f
        text.selectedSize = 12f
        text.normalColor = Color.parseColor("#222222")
        text.selectedColor = Color.parseColor("#222222")
        // Same size and color for both states, so selection leaves the tab text unchanged.
        text.build()

        // 设置输入框获取焦点
        mBinding.searchEdit.requestFocus()
        // 显示软键盘
        KeyboardUtils.showSoftInput()
    }

    /**
     * 处理搜索点击事件
     */
    private fun onSearchClick(view: View){
        // Surrounding spaces are dropped, so " shoe " searches as "shoe" and an all-space entry
        // counts as empty.
        val searchText = mBinding.searchEdit.text.toString().trim()
        if (searchText.isEmpty()) {
            // Blank input stops here with a toast, and no fragment is touched.
            ToastUtils.showShort("请输入搜索关键字")
            return
        }

        // 将搜索文本传递给所有的 UserLikeFragment
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is UserLikeFragment) {
                val text = searchText
                // refreshData runs first, then searchText is assigned, and only then is onRefresh
                // triggered with the fragment's refreshLayout, so the refresh sees the new query.
                fragment.refreshData()
                fragment.searchText = text
                fragment.onRefresh(fragment.mBinding.refreshLayout)
            }
        }

    }
    /**
     * 处理返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }

    override fun createViewModel(): AbsViewModel {
        // Same activity-scoped UserViewModel lookup as the list screen.
        return viewModels<UserViewModel>().value
        }
}
