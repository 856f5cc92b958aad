/*
 * Shows three tabbed pages of posts in an activity, each a fragment from one route path that is
 * told apart by a "type" argument. The fragment list is built while the activity object is
 * constructed. initView then wraps it, with the titles, in a TabPagerAdapter on the support
 * fragment manager, attaches the pager, links the tab layout and styles the tabs. Unlike
 * UserAllCommentFragment, this screen puts no userId into the page arguments.
 */
package com.galtelix.xmx.mine.ui.user.comment

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.DrawableIndicator
import app.tabs.style.IndicatorConfig
import app.tabs.style.TabTextStyler
import app.tabs.style.TextConfig
import com.galtelix.xmx.mine.databinding.MineActivityUserCommentBinding
import com.galtelix.xmx.common.ext.routeFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

@Route(path = "/mine/activity/user/comment")
class UserCommentActivity :
    BaseActivity<MineActivityUserCommentBinding, UserViewModel>() {

    /**
     * Paired by index with the fragments below, whose types are unboxing, topic and booth.
     */
    private var titles = mutableListOf(
        "晒单",
        "聊",
        "闲置"
    )

    /**
     * Built in the property initializer, so the routes are resolved when the activity is
     * instantiated, before initView runs.
     */
    private var fragments = mutableListOf<Fragment>(
        routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
            putString("type", "unboxing")
        }),
        routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
            putString("type", "topic")
        }),
        routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
            putString("type", "booth")
        })
    )

    lateinit var vpAdapter: TabPagerAdapter


    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_comment
    }

    override fun createViewModel(): AbsViewModel {
        val viewModel: UserViewModel by viewModels()
        return viewModel
    }

    override fun initListener() {
        // Tapping the top bar finishes the activity.
        mBinding.topBar.setOnClickListener { finish() }

    }

    override fun initView() {
        vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // Three pages give a limit of 2, which keeps every page alive once it has been created.
        mBinding.vp.offscreenPageLimit = fragments.size - 1
        mBinding.vp.adapter = vpAdapter
        mBinding.tbLayout.setupWithViewPager(mBinding.vp)
        // Rounded background as the selected-tab indicator
        val indicator: IndicatorConfig = DrawableIndicator::class.java.newInstance()
        indicator.bind(mBinding.tbLayout)
        (indicator as DrawableIndicator).apply {
            backgroundResId = R.drawable.bg_tab_round
            commit()
        }
        val text: TextConfig = TabTextStyler::class.java.newInstance()
        text.bind(mBinding.tbLayout)
        (text as TabTextStyler).apply {
            size = 12f
            selectSize = 12f
            color = "#222222".toColorInt()
            selectColor = "#222222".toColorInt()
            commit()
        }


    }

    override fun initData() {

    }

    override fun initObserver() {

    }
}
