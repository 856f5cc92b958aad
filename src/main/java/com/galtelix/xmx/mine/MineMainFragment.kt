// Stands in for the app's missing mine tab host. The code has no page of its own for this tab (the old
// MineFragment is missing too), so it holds none yet.
package com.galtelix.xmx.mine

import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.mine.databinding.MineFragmentMainBinding

class MineMainFragment : BaseFragment<MineFragmentMainBinding, MineMainViewModel>() {

    override fun getLayoutId() = R.layout.mine_fragment_main

    override fun createViewModel(): AbsViewModel = MineMainViewModel()
}
