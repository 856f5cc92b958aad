// Stands in for the app's missing prod (deals) tab host: a product-recommendation list (/prod/fragment/prodRecommend)
// per tag of the configs' prodTags (ProdViewModel.getProdTags), each given its tag, and the deals' bulletins
// (getProdBulletinList) in a flipper that opens them all in BulletinPopup.
package com.galtelix.xmx.prod

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.base.popup.BulletinPopup
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.prod.databinding.ProdFragmentMainBinding
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.network.handleResource

/**
 * Tag results build the pager of recommendation pages, and bulletin results fill the flipper above
 * it.
 */
class ProdMainFragment : BaseFragment<ProdFragmentMainBinding, ProdMainViewModel>() {

    override fun getLayoutId() = R.layout.prod_fragment_main

    override fun createViewModel(): AbsViewModel = ProdMainViewModel()

    override fun initView() {
        // Scoped to this fragment, so both observers and the two request calls below share one
        // ProdViewModel.
        val prod = ViewModelProvider(this)[ProdViewModel::class.java]
        prod.tagsLiveData.observe(this) { res ->
            res.handleResource { configs ->
                val tags = configs.prodTags.orEmpty()
                // Builds one page per tag, in prodTags order, each carrying its tag under "tag". A
                // null or empty prodTags gives a pager with no pages, and every new result
                // replaces the whole adapter.
                mBinding.vpContent.adapter = TabPagerAdapter(childFragmentManager,
                    tags.map { createFragment("/prod/fragment/prodRecommend", bundleOf("tag" to it)) }, tags)
                // Runs after the adapter is set, so the tabs are built from the new adapter's
                // pages.
                mBinding.tbLayout.setupWithViewPager(mBinding.vpContent)
            }
        }
        prod.bulletinLiveData.observe(this) { res ->
            res.handleResource { bulletins ->
                mBinding.vfBulletin.isVisible = true
                // Clears the previous children so that a repeated result does not add duplicate
                // bulletins.
                mBinding.vfBulletin.removeAllViews()
                bulletins.forEach { mBinding.vfBulletin.addView(TextView(context).apply { text = it.title; maxLines = 1 }) }
                mBinding.vfBulletin.startFlipping()
                // A tap anywhere on the flipper opens the popup with the whole list, not just the
                // bulletin on show.
                mBinding.vfBulletin.setOnClickListener { BulletinPopup(bulletins).showPopup() }
            }
        }
        // Both observers are registered before these calls fill tagsLiveData and bulletinLiveData.
        prod.getProdTags()
        prod.getProdBulletinList()
    }
}
