/*
 * Shows a user's liked items as seven swipeable tabbed pages. Each page is built from the same
 * fragment route with a different type value. initView wires the pager, the tab strip and their
 * styles, and initListener hooks up the back and search buttons.
 */
package com.galtelix.xmx.mine.ui.user.liked

import com.galtelix.xmx.mine.databinding.MineActivityUserLikeBinding as ActivityUserLikeBinding
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.TabIndicatorStyler
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.createFragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

@Route(path = "/mine/activity/user/like")
class UserLikeActivity : BaseActivity<ActivityUserLikeBinding, UserViewModel>() {

    /**
     * Titles pair with fragments by index, so both lists must keep the same length and order; here
     * there are seven of each.
     */
    private val tabTitles = listOf("好物", "好文", "晒单", "聊", "闲置", "评论", "活动")
    /**
     * Built while the activity is constructed; every entry uses route /mine/fragment/user/like and
     * differs only in the value stored under key type.
     */
    private val fragments = listOf(
        createFragment("type", "prod", "/mine/fragment/user/like"),
        createFragment("type", "prodRecommend", "/mine/fragment/user/like"),
        createFragment("type", "unboxing", "/mine/fragment/user/like"),
        createFragment("type", "topic", "/mine/fragment/user/like"),
        createFragment("type", "booth", "/mine/fragment/user/like"),
        createFragment("type", "user_need", "/mine/fragment/user/like"),
        createFragment("type", "home_flow", "/mine/fragment/user/like"),
    )

    private lateinit var vpAdapter: TabPagerAdapter
    override fun initRequest() {

    }

    override fun initObserver() {
    }

    override fun getLayoutId() = R.layout.mine_activity_user_like

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initListener() {

        mBinding.backButton.setOnClickListener {
            onBackClick(it)}
        mBinding.searchButton.setOnClickListener {
            onSearchClick(it)
        }
    }

    override fun initView() {
        // 初始化适配器
        vpAdapter =
            TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        mBinding.viewPager.apply {
            // With seven pages this is 6, so every page stays alive once created instead of being
            // torn down when swiped away.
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
        // Styling runs after setupWithViewPager so it targets the tabs that call has created.
        indicator.build()

        // 5. 应用文本样式
        val textLayout = mBinding.tbLayout
        val text = TabTextStyler::class.java.newInstance()
        text.bindTabLayout(textLayout)
        text.normalSize = 12f
        text.selectedSize = 12f
        text.normalColor = Color.parseColor("#222222")
        text.selectedColor = Color.parseColor("#222222")
        // Normal and selected values match, so selecting a tab changes neither text size nor
        // color.
        text.build()
    }

    /**
     * 处理搜索点击事件
     */
    private fun onSearchClick(view: View){
        // Opens the route declared by @Route on UserLikeSearchActivity.
        navigateTo("/mine/activity/user/like/search")
    }
    /**
     * 处理返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }

    override fun createViewModel(): AbsViewModel {
        // Resolves the activity-scoped UserViewModel through the viewModels lazy delegate.
        return viewModels<UserViewModel>().value
        }
}
