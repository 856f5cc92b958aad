/*
 * Builds the official reward screen from three parts: a flipping strip of reward announcements at
 * the top, a horizontal list of awards, and a tab pager holding two list fragments. initData asks
 * the view model for two loads, and the two observers set up in initObserver fill the strip and
 * the list when the barrages and awards resources arrive. The tab pager and its styling are built
 * once in initView. Refresh and paging callbacks are empty, and no refresh layout is supplied.
 */
package com.galtelix.xmx.business.userNeed

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.show
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.util.UserAvatarHelper
import app.tabs.style.BaseTabIndicator
import app.tabs.style.BaseTabText
import app.tabs.style.TabIndicator
import app.tabs.style.TabTextStyler
import app.base.media.BaseListActivity
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.load
import app.award.binder.OfficialAwardItemBinder
import com.galtelix.xmx.business.userNeed.databinding.UserNeedOfficialBinding
import com.galtelix.xmx.common.ext.createFragment as newRouteFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.repository.entity.common.AwardBean

/**
 * 用户需求 官方悬赏
 *
 */
@Route(path = "/user/need/activity/official")
class UserNeedOfficialActivity : BaseListActivity<UserNeedOfficialBinding, UserNeedViewModel>() {

    private val awards = ArrayList<AwardBean>()

    /**
     * Titles are passed with fragments to TabPagerAdapter, so titles[i] labels fragments[i] and
     * both lists must keep the same order and size.
     */
    private var titles = listOf("悬赏中", "已悬赏")

    /**
     * Both pages open the same route and differ only in the value of their "type" argument.
     */
    private var fragments = listOf(
        newRouteFragment("type", "TYPE_OFFICIAL_REAWARDING", "/user/need/fragment/list"),
        newRouteFragment("type", "TYPE_OFFICIAL_REAWARDED", "/user/need/fragment/list")
    )
    /**
     * Assigned only in initView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vpAdapter: TabPagerAdapter

    /**
     * Left empty, and getRefreshLayout returns null.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initBundle(extras: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.user_need_activity_official
    }

    /**
     * The viewModels delegate scopes the view model to this activity, so it keeps the same
     * instance across configuration changes.
     */
    override fun createViewModel() = viewModels<UserNeedViewModel>().value

    override fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The base class setup runs first, then the two loads are started separately, each in its
        // own fetchResource call.
        super.initData()
        viewModel.run {
            fetchResource {
                loadNeedList()
            }
        }
        viewModel.run {
            fetchResource {
                loadRewardRecords()
            }
        }
    }

    override fun initObserver() {
        // On error or empty data the whole top strip is hidden rather than shown blank.
        viewModel.barrages.observe(this) { resource ->
            resource.handle(
                onError = {
                    mBinding.llTop.hide()
                },
                onEmpty = {
                    mBinding.llTop.hide()
                },
                onSuccess = {
                    mBinding.apply {
                        llTop.show()
                        // Each barrage inflates one row and appends it to vfBarrages, so rows
                        // appear in list order.
                        it.forEachIndexed { _, info ->
                            val v = View.inflate(this@UserNeedOfficialActivity, R.layout.user_need_item_official_barrages, null)
                            val ivCover = v.findViewById<ImageView>(R.id.ivCover)
                            val tvContent = v.findViewById<TextView>(R.id.tvContent)
                            UserAvatarHelper.setAvatar(v.findViewById(R.id.common_avatar), info.user, false)
                            // A missing user or username becomes an empty name, so the line then
                            // starts with a space followed by the reward text.
                            tvContent.text = "${info.user?.username ?: ""} 获得了官方悬赏奖励${info.officeRewardAwards.title}"
                            // The cover path is appended directly to the image host to form the
                            // full URL.
                            ivCover.load(AppConfig.imageHost() + info.officeRewardAwards.cover)
                            vfBarrages.addView(v)
                        }
                        vfBarrages.setInAnimation(this@UserNeedOfficialActivity,R.anim.slide_in_right);
                        vfBarrages.setOutAnimation(this@UserNeedOfficialActivity,R.anim.slide_out_left);
                        // Auto start is set for every non-empty list, but flipping is started by
                        // hand only for two or more rows.
                        vfBarrages.setAutoStart(true)
                        // Only flip when there is more than one barrage to show
                        if (it.size>1){
                            vfBarrages.startFlipping();
                        }
                    }
                })
        }
        // Errors and empty results leave whatever the list already shows.
        viewModel.awards.observe(this){resource->
            resource.handle(
                onError = {},
                onEmpty = { },
                onSuccess = {
                    // An empty page parameter means the first page, so old items are dropped
                    if (pageParams == ""){
                        items.clear()
                    }
                    adapter.setNewData(it)
                })
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvList
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Horizontal and not reversed, so the first award sits at the left.
        return LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun setupRecyclerView() {
        // Rows whose item is an AwardBean are drawn by OfficialAwardItemBinder.
        adapter.register(AwardBean::class.java,OfficialAwardItemBinder())
    }

    override fun initView() {
        mBinding.apply {
            vpAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
            // With two fragments this is 1, which keeps the neighbouring page alive while the
            // other is shown.
            vpContent.offscreenPageLimit = fragments.size - 1
            vpContent.adapter = vpAdapter
            // Tabs are created from the adapter's pages and titles, so this runs after the adapter
            // is set.
            tbLayout.setupWithViewPager(vpContent)

            // Indicator style is created reflectively and attached to the tab layout before configuring it
            val indicator: BaseTabIndicator = TabIndicator::class.java.newInstance()
            // newInstance needs a public no-argument constructor. The indicator is attached before
            // it is configured.
            indicator.attach(tbLayout)
            (indicator as TabIndicator).apply {
                setColor(Color.parseColor("#222222"))
                indicatorWidth = 15.dp
                indicatorHeight = 6.dp
                setRadius(0)
                // build is called last, after colour, size and radius are set.
                build()
            }

            // Tab text style is created the same way
            val text: BaseTabText = TabTextStyler::class.java.newInstance()
            // The styler is bound to the same tab layout before its colours and sizes are set.
            text.bind(tbLayout)
            (text as TabTextStyler).apply {
                normalColor = Color.parseColor("#666666")
                selectedColor = Color.parseColor("#000000")
                selectedBold = true
                normalBold = true
                normalSize = 13f
                selectedSize = 14f
                // Applies the styles last, so selected tabs get 14f black bold text and the others
                // 13f grey bold text.
                styleTabs()
            }
        }
    }
}
