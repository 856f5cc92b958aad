/*
 * Search screen for the current user's posts: it shows the same three post tabs as the list
 * screen, focuses the input and raises the keyboard on start, and on each search click pushes the
 * trimmed keyword into the list fragments and refreshes them. The pager, tab layout and styling
 * are set up in initView from fragment and title lists built at construction. A search reaches
 * only fragments the fragment manager currently holds that are UserPostFragment or
 * UserNeedListFragment; any other fragment is skipped.
 */
package com.galtelix.xmx.mine.ui.user.post

import androidx.core.os.bundleOf
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.client.core.need.list.UserNeedListFragment
import com.galtelix.xmx.common.util.UserSession
import app.tabs.style.IndicatorConfig
import app.tabs.style.IndicatorStyle
import app.tabs.style.TabTextStyler
import app.tabs.style.TextConfig
import com.galtelix.xmx.mine.databinding.MineActivityUserPostSearchBinding
import com.galtelix.xmx.common.ext.createFragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * @ClassName UserPostSearchActivity
 * @Description 个人 帖子 搜索Activity
 */
@Route(path = "/mine/activity/user/post/search") // 个人帖子搜索页面路由路径，方便ARouter进行页面跳转
class UserPostSearchActivity : BaseActivity<MineActivityUserPostSearchBinding, UserViewModel>() {


    // Activity关联的ViewModel
    override fun createViewModel(): AbsViewModel {
        // Reading value resolves UserViewModel from this activity's store with the default factory
        // and extras, creating it only when the store has none.
        return ViewModelLazy(
            UserViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras }
        ).value
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_post_search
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
    override fun initData() {}

    /**
     * 初始化交互事件监听器（此处重点方法）
     * 设置返回按钮和搜索按钮的点击事件
     */
    override fun initListener() {
        binding.apply {
            backView.setOnClickListener(::onBackClick)
            // The search button is the only trigger for performSearch that is wired here.
            searchButton.setOnClickListener(::performSearch)
        }
    }

    /**
     * 初始化视图：ViewPager、TabLayout及Tab样式，并让搜索框获取焦点
     */
    override fun initView() {
        binding.apply {
            // 1. 创建ViewPager适配器
            vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)

            // 2. 设置ViewPager
            viewPager.offscreenPageLimit = fragments.size - 1

            // With three fragments the offscreen limit above is 2, so all three pages stay
            // attached to the fragment manager that performSearch iterates.
            viewPager.adapter = vpAdapter

            // 3. 关联TabLayout和ViewPager
            binding.tabLayout.setupWithViewPager(viewPager)

            // 4. 自定义Tab样式
            val indicator: IndicatorConfig = IndicatorStyle::class.java.newInstance()
            // Created by reflection, so the class needs a public no-argument constructor; it is
            // attached to the tab layout before its properties are set and applied with update.
            indicator.attach(binding.tabLayout)
            (indicator as IndicatorStyle).apply {
                setBackgroundRes(R.drawable.bg_tab_round)
                update()
            }
            val text: TextConfig = TabTextStyler::class.java.newInstance()
            text.attach(binding.tabLayout)
            (text as TabTextStyler).apply {
                // Both states use size 12 and the same color, so the text looks alike whether a
                // tab is selected or not.
                selectedTextSize = 12f

                normalTextSize = 12f
                // 选中的字体颜色
                selectedTextColor = Color.parseColor("#222222")
                // 未选中的字体颜色
                normalTextColor = Color.parseColor("#222222")
                update()
            }

            // Runs after the pager is set up so the input holds focus when the screen opens;
            // showSoftInput then raises the keyboard for that view.
            searchInput.requestFocus()
            KeyboardUtils.showSoftInput(searchInput)
        }




    }

    /**
     * 点击搜索，把关键字交给各个列表页并刷新
     * @param view 点击的视图对象
     */

    private fun performSearch(view: View) {
        val query =
            binding.searchInput.text.toString().trim()

        // The trimmed query gates the search and is the keyword sent. Whitespace-only input shows a
        // toast and leaves every list unchanged.
        if (query.isEmpty()) {
            ToastUtils.showShort("请输入搜索关键字")
            return
        }
        // Iterates whatever fragments the manager holds at click time rather than the fragments
        // list, so the type checks decide which ones get the keyword.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is UserPostFragment) {
                val text = query
                // Status is reset before the new keyword is stored, and the refresh comes last so
                // the reload sees the new searchText; it is called directly with the fragment's
                // own refresh layout.
                fragment.resetStatus()
                fragment.searchText = text
                val refreshLayout = fragment.binding.refreshLayout
                fragment.onRefresh(refreshLayout)
            }
            // Same steps for the need list; the two checks are separate ifs, so a fragment
            // matching neither is left unchanged.
            if (fragment is UserNeedListFragment) {
                val text = query
                fragment.resetStatus()
                fragment.searchText = text
                val refreshLayout = fragment.binding.refreshLayout
                fragment.onRefresh(refreshLayout)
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


    private lateinit var vpAdapter: TabPagerAdapter

    val titles: List<String> = arrayOf("晒单", "唠嗑", "闲置").toList()

    /**
     * Built at construction with the user id current then; each bundle sets search to false like
     * the list screen, and the order matches titles by index.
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
