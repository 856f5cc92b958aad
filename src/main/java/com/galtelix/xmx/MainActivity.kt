// Stands in for the app's missing main screen (com.galtelix.xmx.MainActivity, /app/activity/main): the bottom
// tabs home, deals (好物), unboxing (晒单), topics (唠嗑) and mine, each with its host fragment. Tapping the
// selected tab again posts MainNavRefreshEvent for it.
package com.galtelix.xmx

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.CircleMainFragment
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.ext.loadFragments
import com.galtelix.xmx.common.ext.routeFragment
import com.galtelix.xmx.common.ext.showFragment
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.databinding.AppActivityMainBinding
import com.galtelix.xmx.mine.MineMainFragment
import com.galtelix.xmx.prod.ProdMainFragment
import com.galtelix.xmx.repository.entity.event.main.MainNavRefreshEvent
import com.galtelix.xmx.util.web.WebLauncher
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/app/activity/main")
class MainActivity : BaseActivity<AppActivityMainBinding, MainViewModel>() {

    companion object {
        /** The long press on a view (LongClickHandler) does nothing; the handler consumes it. */
        @JvmStatic
        fun alwaysTrue(view: View): Boolean = true
    }

    private val tabIds = listOf(R.id.navHome, R.id.navProd, R.id.navUnboxing, R.id.navTopic, R.id.navMine)

    private val refreshTypes = listOf(
        MainNavRefreshEvent.REFRESH_HOME,
        MainNavRefreshEvent.REFRESH_PROD,
        MainNavRefreshEvent.REFRESH_UNBOXING,
        MainNavRefreshEvent.REFRESH_TOPIC,
        null
    )

    private val tabs by lazy {
        listOf(
            routeFragment("/home/fragment/main"),
            ProdMainFragment(),
            CircleMainFragment.newInstance("unboxing"),
            CircleMainFragment.newInstance("topic"),
            MineMainFragment()
        )
    }

    override fun getLayoutId() = R.layout.app_activity_main

    override fun createViewModel(): AbsViewModel = viewModels<MainViewModel>().value

    override fun initView() {
        loadFragments(R.id.flContent, 0, *tabs.toTypedArray())
        // a push click hands on the item it names (type, typeId)
        EventTracker.navigate(this, intent.getStringExtra("type"), intent.getStringExtra("typeId"))
        // a WeChat message's jumpUrl, handed on by the splash, opens its page
        intent.getStringExtra("url")?.let { WebLauncher.openUrl(this, it) }
    }

    override fun initListener() {
        mBinding.bottomNav.setOnItemSelectedListener { item ->
            showFragment(tabs[tabIds.indexOf(item.itemId)])
            true
        }
        mBinding.bottomNav.setOnItemReselectedListener { item ->
            refreshTypes[tabIds.indexOf(item.itemId)]?.let {
                LiveEventBus.get(MainNavRefreshEvent::class.java).post(MainNavRefreshEvent(it))
            }
        }
    }
}
