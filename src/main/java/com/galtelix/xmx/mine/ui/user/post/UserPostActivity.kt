/*
 * Shows the current user's posts in three swipeable tabs, each a fragment created through the
 * route "/mine/fragment/user/post" with a different "type" argument. The fragment and title lists
 * are built when the activity object is constructed, so initView can hand them straight to the
 * pager adapter and bind the tab strip to the pager. The back button finishes the activity, and
 * the search button opens the post search route.
 */
package com.galtelix.xmx.mine.ui.user.post

import androidx.core.os.bundleOf
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.util.UserSession
import app.tabs.style.IndicatorConfig
import app.tabs.style.IndicatorStyle
import app.tabs.style.TabTextStyler
import app.tabs.style.TextConfig
import com.galtelix.xmx.mine.databinding.MineActivityUserPostBinding
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.navigate

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * @ClassName UserPostActivity
 * @Description 个人 帖子 列表Activity
 */
@Route(path = "/mine/activity/user/post") // 个人帖子页面路由路径，方便ARouter进行页面跳转
class UserPostActivity : BaseActivity<MineActivityUserPostBinding, UserViewModel>() {


    // Activity关联的ViewModel
    override fun createViewModel(): AbsViewModel {
        // Resolves UserViewModel from this activity's own ViewModelStore with the default factory
        // and creation extras; reading value creates it on first use or returns the stored
        // instance after a configuration change.
        return ViewModelLazy(
            UserViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras }
        ).value
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_post
    }

    override fun initBundle(savedInstanceState: Bundle?) {

    }

    /**
     * 初始化观察者（此处空实现）
     */
    override fun initObserver() {
    }

    /**
     * 初始化数据（此处空实现）
     */
    override fun initData() {

    }

    /**
     * 初始化交互事件监听器（此处重点方法）
     * 设置返回按钮和搜索按钮的点击事件
     */
    override fun initListener() {
        binding.apply {
            // Function references keep the click handlers as private methods; each receives the
            // clicked view, which neither handler uses.
            backView.setOnClickListener(::onBackClick)
            searchView.setOnClickListener(::openSearch)

        }

    }

    /**
     * 点击搜索
     */
    private fun openSearch(view: View) {
        navigate("/mine/activity/user/post/search")
    }


    /**
     * 初始化视图：ViewPager、TabLayout及Tab样式
     */
    override fun initView() {

        binding.apply {
            // 1. 创建ViewPager适配器
            vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)

            // 2. 设置ViewPager
            viewPager.offscreenPageLimit = fragments.size - 1

            // The offscreen limit set just above is fragments.size - 1, which is 2 for three tabs,
            // so every page stays loaded while swiping instead of being destroyed and recreated.
            viewPager.adapter = vpAdapter


            // 3. 关联TabLayout和ViewPager
            binding.tabLayout.setupWithViewPager(viewPager)

            // 4. 自定义Tab样式
            val indicator: IndicatorConfig = IndicatorStyle::class.java.newInstance()
            // The style object is created by reflection, which needs a public no-argument
            // constructor; it is attached to the tab layout first, then configured, and update
            // applies the settings.
            indicator.attach(binding.tabLayout)
            (indicator as IndicatorStyle).apply {
                setBackgroundRes(R.drawable.bg_tab_round)
                update()
            }
            val text: TextConfig = TabTextStyler::class.java.newInstance()
            text.attach(binding.tabLayout)
            (text as TabTextStyler).apply {
                // Selected and normal tabs share size 12 and the same color, so the selected tab
                // is not marked by its text; the rounded indicator background is what sets it
                // apart.
                selectedTextSize = 12f

                normalTextSize = 12f
                // 选中的字体颜色
                selectedTextColor = Color.parseColor("#222222")
                // 未选中的字体颜色
                normalTextColor = Color.parseColor("#222222")
                update()
            }

        }




    }

    /**
     * 返回按钮点击事件处理方法
     * @param view 点击的视图对象
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Assigned only in initView; because it is lateinit, reading it before then throws.
     */
    private lateinit var vpAdapter: TabPagerAdapter

    val titles: List<String> = arrayOf("晒单", "聊", "闲置").toList()

    /**
     * Built during construction, so each bundle holds the user id current at that moment; all
     * three tabs share one route and differ only in type, and their order must match titles by
     * index.
     */
    val fragments: List<Fragment> = arrayOf<Fragment>(
        createFragment("/mine/fragment/user/post", bundleOf("type" to "unboxing").apply {
            putString("userId", UserSession.currentUserId())
            putBoolean("search", false)
        }),
        createFragment("/mine/fragment/user/post", bundleOf("type" to "topic").apply {
            putString("userId", UserSession.currentUserId())
            putBoolean("search", false)
        }),
        createFragment("/mine/fragment/user/post", bundleOf("type" to "booth").apply {
            putString("userId", UserSession.currentUserId())
            putBoolean("search", false)
        })
    ).toList()

}
