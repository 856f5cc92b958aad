// Stands in for the app's missing prod (deals) tab host: holds the product-recommendation list
// (/prod/fragment/prodRecommend) when it is in the build.
package com.galtelix.xmx.prod

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.prod.databinding.ProdFragmentMainBinding

class ProdMainFragment : BaseFragment<ProdFragmentMainBinding, ProdMainViewModel>() {

    override fun getLayoutId() = R.layout.prod_fragment_main

    override fun createViewModel(): AbsViewModel = ProdMainViewModel()

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.flContent) == null) {
            (ARouter.getInstance().build("/prod/fragment/prodRecommend").navigation() as? Fragment)?.let {
                childFragmentManager.beginTransaction().replace(R.id.flContent, it).commit()
            }
        }
    }
}
