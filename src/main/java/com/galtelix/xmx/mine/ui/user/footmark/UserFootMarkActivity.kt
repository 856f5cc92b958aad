/*
 * Shows a two-tab pager of footprint lists and lets the user select and delete entries from the
 * visible tab. Each tab is a routed fragment whose type argument differs, and the adapter's
 * current fragment is the one that edit, cancel and delete act on. Entering edit mode shows the
 * delete bar and cancel button and switches the fragment into selection mode. Delete sends the
 * chosen ids through that fragment's view model, and a DeleteFootSuccessEvent on the event bus
 * restores the non-edit UI.
 */
package com.galtelix.xmx.mine.ui.user.footmark

import com.galtelix.xmx.common.ext.dp
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.LineIndicator
import app.tabs.style.TabTextStyler
import app.tabs.style.changeIndicator
import app.tabs.style.textStyle
import com.galtelix.xmx.mine.databinding.MineActivityUserFootmarkBinding
import com.galtelix.xmx.common.ext.routeFragment
import com.galtelix.xmx.common.ext.resColor

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.event.DeleteFootSuccessEvent

@Route(path = "/mine/activity/user/foot/mark")
class UserFootMarkActivity :BaseActivity<MineActivityUserFootmarkBinding, UserFootMarkViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_footmark
    }

    override fun initView() {

        vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // With two fragments this gives a limit of 1, so the other tab stays alive and keeps its
        // state when the user switches tabs.
        mBinding.viewPager.offscreenPageLimit = fragments.size - 1
        mBinding.viewPager.adapter = vpAdapter
        mBinding.tbLayout.setupWithViewPager(mBinding.viewPager)
        mBinding.tbLayout.changeIndicator <LineIndicator> {
            indicatorColor = R.color.black.resColor()
            indicatorHeight = 12.dp
            indicatorCornerRadius = 4.dp
            indicatorWidth = 0
        }
        mBinding.tbLayout.textStyle <TabTextStyler> {
            normalTextSize = 16f
            selectedTextSize = 16f
        }
    }

    override fun createViewModel(): UserFootMarkViewModel {
        return viewModels<UserFootMarkViewModel>().value
    }

    override fun initData() {}

    override fun initBundle(bundle: Bundle?) {}

    lateinit var vpAdapter: TabPagerAdapter
    /**
     * Titles pair with fragments by index, so both lists must keep the same length and order.
     */
    private val titles: List<String> = listOf("好文", "好物")

    /**
     * Both tabs load the same routed fragment path and differ only in the type argument passed to
     * it.
     */
    private val fragments: List<Fragment> = listOf(
        routeFragment("type", "prodRecommend", "/mine/activity/user/foot/mark/fragment"),
        routeFragment("type", "prod", "/mine/activity/user/foot/mark/fragment"),
    )

    fun onBackClick(v:View){
        finish()
    }

    fun onEditClick(v:View){

        // Edit mode shows the delete bar and cancel button and hides the edit button;
        // onCancelEditClick and onDeleteSuccess undo exactly these three changes.
        mBinding.llDelete.isVisible = true
        mBinding.tvEdit.isVisible = false

        mBinding.tvCancelEdit.isVisible = true

        (vpAdapter.currentFragment as UserFootMarkFragment).setEditMode(true)

    }

    fun onCancelEditClick(v:View){

        mBinding.llDelete.isVisible = false
        mBinding.tvEdit.isVisible = true

        mBinding.tvCancelEdit.isVisible = false

        (vpAdapter.currentFragment as UserFootMarkFragment).setEditMode(false)

    }

    fun onDeleteClick(v: View){

        // The cast requires every pager page to be a UserFootMarkFragment.
        val target = vpAdapter.currentFragment as UserFootMarkFragment
        val listTo = ArrayList<String>()
        // Only selected entries without a time node are collected
        target.data.forEachIndexed { index, item ->
            if (item.isSelect && item.timeNodes.isNullOrEmpty()){
                listTo.add(item.id)
            }
        }
        // Nothing is sent when no entry qualifies, so the UI stays in edit mode.
        if (listTo.size > 0){
            target.mViewModel.delFootPrint(listTo)
        }
    }

    override fun initListener() {
        mBinding.tvEdit.setOnClickListener(this::onEditClick)
        mBinding.tvCancelEdit.setOnClickListener(this::onCancelEditClick)
        mBinding.tvDelete.setOnClickListener(this::onDeleteClick)
        mBinding.imgBack.setOnClickListener(this::onBackClick)

    }

    override fun initObserver() {

        // Observing with this activity as lifecycle owner ties delivery of the event to the
        // activity's lifecycle.
        LiveEventBus.get(DeleteFootSuccessEvent::class.java)
            .observe(this ,this::onDeleteSuccess)

    }

    /**
     * The fragment that leaves edit mode is whichever page is current when the event arrives.
     */
    private fun onDeleteSuccess(success:DeleteFootSuccessEvent){
        mBinding.llDelete.isVisible = false
        mBinding.tvEdit.isVisible = true

        mBinding.tvCancelEdit.isVisible = false

        (vpAdapter.currentFragment as UserFootMarkFragment).setEditMode(false)
    }

}
