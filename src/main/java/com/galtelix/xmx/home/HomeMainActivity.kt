/*
 * Serves as the home screen under an ARouter route path. During initView it loads into the flHost
 * container the single fragment resolved from another route, then shows it. The remaining
 * BaseActivity hooks are left empty.
 */
package com.galtelix.xmx.home

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.ext.loadFragments
import com.galtelix.xmx.common.ext.routeFragment
import com.galtelix.xmx.common.ext.showFragment

/**
 * 主页面
 */
@Route(path = "/home/activity/main")
class HomeMainActivity : BaseActivity<ViewDataBinding, HomeMainViewModel>() {

    /**
     * Resolved once, when the activity instance is constructed, so loadFragments and showFragment
     * both receive this same fragment object.
     */
    private val mainFragment: Fragment = routeFragment("/home/fragment/main")

    override fun initBundle(bundle: Bundle?) {

    }

    override fun getLayoutId() = R.layout.home_activity_main

    /**
     * Reading value forces the viewModels delegate, so the HomeMainViewModel exists as soon as
     * createViewModel returns.
     */
    override fun createViewModel(): AbsViewModel = viewModels<HomeMainViewModel>().value

    override fun initView() {
        // showFragment below can only show a fragment already loaded here, so this call must come
        // first.
        loadFragments(R.id.flHost, 0, *listOf(mainFragment).toTypedArray())
        showFragment(mainFragment)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initObserver() {

    }

}
