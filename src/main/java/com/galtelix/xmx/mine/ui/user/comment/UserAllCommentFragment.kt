/*
 * Shows a user's posts in three tabs, each a fragment from the same route path that is told apart
 * by a "type" argument and given this fragment's userId. setupViews reads userId, so the value
 * must be injected before that call; otherwise the empty default is passed to every tab.
 * setupViews builds the page list and hands it, with the titles, to a TabPagerAdapter on the child
 * fragment manager. It then links the tab layout and styles the tabs.
 */
package com.galtelix.xmx.mine.ui.user.comment

import android.os.Bundle
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.base.fragment.BaseFragment
import app.tabs.style.DrawableIndicator
import app.tabs.style.IndicatorConfig
import app.tabs.style.TabTextStyler
import app.tabs.style.TextConfig
import com.galtelix.xmx.mine.databinding.MineFragmentUserAllCommentBinding
import com.galtelix.xmx.common.ext.routeFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R

@Route(path = "/mine/fragment/user/comment")
class UserAllCommentFragment :
    BaseFragment<MineFragmentUserAllCommentBinding, UserCommentViewModel>() {

    /**
     * Set from the "userId" argument and left as "" when none is given.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId: String = ""

    /**
     * Labels for the three pages, paired by index with the types unboxing, topic and booth in
     * setupViews.
     */
    private var titles = mutableListOf("晒单", "聊", "闲置")

    private var fragments: List<Fragment> = mutableListOf()

    lateinit var vpAdapter: TabPagerAdapter

    override fun initState() {
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_all_comment
    }

    override fun createViewModel(): AbsViewModel {
        val viewModel: UserCommentViewModel by viewModels()
        return viewModel
    }


    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initListener() {

    }

    override fun initTabs() {
    }


    override fun setupViews() {
        // Each page gets its own Bundle, so type and userId are never shared between the
        // fragments, and the order here must match titles.
        fragments = mutableListOf(
            routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
                putString("type", "unboxing")
                putString("userId", userId)
            }),
            routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
                putString("type", "topic")
                putString("userId", userId)
            }),
            routeFragment("/mine/activity/user/comment/fragment", Bundle().apply {
                putString("type", "booth")
                putString("userId", userId)
            })
        )
        // childFragmentManager is used because the pages are nested inside this fragment and
        // follow its view lifecycle.
        vpAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        // With three pages the limit is 2, so all three stay loaded once they have been created.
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
            // Normal and selected tabs share the same text size and color, so the selected tab is
            // marked only by the rounded indicator background.
            size = 12f
            selectSize = 12f
            color = "#222222".toColorInt()
            selectColor = "#222222".toColorInt()
            commit()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }




}
