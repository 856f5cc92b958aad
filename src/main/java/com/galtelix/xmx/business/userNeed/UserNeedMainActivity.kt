/*
 * Builds a help-request screen with four list tabs in a ViewPager, a flipping bulletin strip and
 * an ad banner. initRequest asks UserNeedViewModel to load bulletins and ads, and initObserver
 * routes each emitted Resource to onBulletinResource or onBannerResource. Those handlers hide the
 * bulletin card or banner while loading or on error, and fill it on success. The fragments list is
 * built once when the activity is constructed. The pager adapter and the switch listener share
 * that list, so a toggle reaches the same fragment instances the tabs show.
 */
package com.galtelix.xmx.business.userNeed

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.base.popup.BulletinPopup
import com.galtelix.xmx.common.view.SwitchButton
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.network.Resource
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.ScaleInTransformer
import com.lxj.xpopup.enums.PopupAnimation
import com.galtelix.xmx.common.util.ScreenUtils
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.business.userNeed.databinding.ActivityUserNeedMainBinding
import app.ui.click.binding.userneed.list.UserNeedListBinding
import com.galtelix.xmx.common.adapter.BannerAdapter
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.TabIndicatorStyler
import app.tabs.style.TabTextStyler

/**
 * 问题求助
 */
@Route(path = "/user/need/activity/main")
class UserNeedMainActivity : BaseActivity<ActivityUserNeedMainBinding, UserNeedViewModel>() {
    /**
     * Titles pair with fragments by index, so the two lists must keep the same length and order
     * for TabPagerAdapter.
     */
    private val tabTitles = listOf("全部", "最热", "悬赏中", "已悬赏")
    /**
     * All four fragments come from the same route and differ only in the "type" argument that is
     * passed to each.
     */
    private val fragments = listOf(
        createFragment("type", "TYPE_ALL", "/user/need/fragment/list"),
        createFragment("type", "TYPE_HOT", "/user/need/fragment/list"),
        createFragment(
            "type",
            "TYPE_REAWARDING",
            "/user/need/fragment/list"
        ),
        createFragment(
            "type",
            "TYPE_REAWARDED",
            "/user/need/fragment/list"
        )
    )
    /**
     * Both adapters are lateinit: vpAdapter is assigned in initView and mBannerAdapter on each
     * banner success, and reading either before that throws.
     */
    private lateinit var vpAdapter: TabPagerAdapter
    private lateinit var mBannerAdapter: BannerAdapter


    override fun getLayoutId(): Int {
        return R.layout.user_need_activity_main
    }

    override fun initBundle(savedInstanceState: Bundle?) {}
    /**
     * The viewModels delegate gives a UserNeedViewModel scoped to this activity. Other methods
     * cast getViewModel() back to that type, so it must stay the returned class.
     */
    override fun createViewModel(): AbsViewModel {
        return viewModels<UserNeedViewModel>().value
    }

    override fun initListener() {
        this.binding.backButton.setOnClickListener { v: View -> this.onBackClick(v) }
        this.binding.myNeedButton.setOnClickListener { v: View -> this.onMyNeedClick(v) }
        this.binding.switchButton.setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                // Only elements that are UserNeedFragment get the new refresh flag. Anything else
                // in the list is skipped without notice.
                for (it in fragments) {
                    if (it is UserNeedFragment) {
                        it.isRefresh = isChecked
                        // The list scrolls to position 0 before autoRefresh, so reloaded data is
                        // shown from the first item.
                        val layoutManager =
                            it.getBinding<UserNeedListBinding>().rvList.layoutManager
                        layoutManager?.scrollToPosition(0)
                        it.getBinding<UserNeedListBinding>().refreshLayout.autoRefresh()
                    }
                }
            }

        })
    }

    /**
     * These are two independent fetches. Their results arrive through the bulletins and ads
     * LiveData observed in initObserver.
     */
    override fun initRequest() {
        (this.getViewModel() as UserNeedViewModel).run { fetchResource { loadBulletins() } }
        (this.getViewModel() as UserNeedViewModel).run { fetchResource { loadAds() } }
    }

    /**
     * Both observers are bound to this activity as lifecycle owner, so their updates stop when it
     * is destroyed.
     */
    override fun initObserver() {
        (this.getViewModel() as UserNeedViewModel).bulletins.observe(
            this
        ) { bulletinsResource ->
            this.onBulletinResource(
                bulletinsResource
            )
        }
        (this.getViewModel() as UserNeedViewModel).ads.observe(
            this
        ) { resource -> this.onBannerResource(resource) }
    }

    override fun initView() {
        vpAdapter = TabPagerAdapter(
            this.supportFragmentManager,
            fragments,
            tabTitles
        )
        // With four fragments the limit is 3, so every other page is kept as an offscreen page
        // instead of being released.
        this.binding.viewPager.setOffscreenPageLimit(fragments.size - 1)
        this.binding.viewPager.setAdapter(vpAdapter)
        this.binding.tbLayout.setupWithViewPager(binding.viewPager)
        // Each styler is attached to the tab layout and has its properties set, and init or
        // applyStyle is called only after that.
        val tabIndicatorStyler = TabIndicatorStyler()
        tabIndicatorStyler.attach(this.binding.tbLayout)
        tabIndicatorStyler.selectedColor = ScreenUtils.getColor(R.color.black)
        tabIndicatorStyler.indicatorWidth = dp(15)
        tabIndicatorStyler.indicatorHeight = dp(6)
        tabIndicatorStyler.radius = 0
        tabIndicatorStyler.init()
        val tabTextStyler = TabTextStyler()
        tabTextStyler.attach(this.binding.tbLayout)
        tabTextStyler.isSelectedBold = true
        tabTextStyler.isNormalBold = true
        tabTextStyler.normalTextSize = 15f
        tabTextStyler.selectedTextSize = 16f
        tabTextStyler.applyStyle()


        // The banner loops automatically and changes page every 3000 ms, with a scale-in
        // transition.
        binding.banner.isAutoLoop(true)
        binding.banner.setPageTransformer(ScaleInTransformer())
        binding.banner.setLoopTime(3000)
        binding.banner.setIndicator(CircleIndicator(this))
        binding.banner.setIndicatorGravity(2)

        val roundLayoutParams = this.binding.banner.layoutParams as LinearLayout.LayoutParams
        // The banner height is one third of the screen width minus dp(20). For example, a width of
        // 1080 with dp(20) at 60 gives (1080 - 60) / 3 = 340.
        roundLayoutParams.height = ((ScreenUtils.getScreenWidth() - dp(20)) / 3)

        binding.banner.setLayoutParams(roundLayoutParams)
    }


    private fun onBackClick(view: View) {
        this.finish()
    }

    /**
     * Opens a generic fragment-host route, with the bundle supplying the title flag, the title
     * text and the route of the fragment to load.
     */
    private fun onMyNeedClick(view: View) {
        val bundle = Bundle()
        bundle.putBoolean("isShowTitle", true)
        bundle.putString("title", "问扔友就对了")
        bundle.putString("path", "/user/need/fragment/my")
        navigate("/common/activity/load/fragment", bundle)
    }

    /**
     * On success the flipper's old views are removed first, so repeated emissions do not stack
     * duplicate entries. Each bulletin becomes one bold, single-line, end-ellipsized TextView. An
     * empty list still shows the card, but with no views to flip.
     */
    private fun onBulletinResource(resource: Resource<List<BulletinBean>>) {
        handleResource(
            resource,
            onLoading = {
                binding.cvBulletin.hide()
            },
            onError = {
                binding.cvBulletin.hide()
            },
            onSuccess = { data ->
                binding.cvBulletin.show()
                this.binding.bulletinFlipper.removeAllViews()
                for (notice in data) {

                    val textView = TextView(this)
                    textView.textSize = 14f
                    textView.text = notice.title
                    textView.maxLines = 1
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.setTextColor(Color.BLACK)
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    this.binding.bulletinFlipper.addView(textView)
                }
                this.binding.bulletinFlipper.setInAnimation(
                    this,
                    R.anim.slide_in_bottom
                )
                this.binding.bulletinFlipper.setOutAnimation(
                    this,
                    R.anim.slide_out_top
                )
                this.binding.bulletinFlipper.isAutoStart = true
                this.binding.bulletinFlipper.startFlipping()
                binding.bulletinFlipper.setOnClickListener {
                    // The click handler captures this emission's data, so the popup lists the
                    // bulletins from the latest successful load.
                    BulletinPopup(data).showPopup(
                        popupAnimation = PopupAnimation.ScaleAlphaFromCenter,
                    )
                }
            }
        )

    }

    /**
     * The Resource type is star-projected, so the success data goes to BannerAdapter untyped. Each
     * success builds a new adapter that replaces the previous one.
     */
    private fun onBannerResource(resource: Resource<*>) {
        handleResource(
            resource,
            onLoading = {
                binding.banner.hide()
            },
            onError = {
                binding.banner.hide()
            },
            onSuccess = {
                binding.banner.show()
                this.binding.banner.visibility = View.VISIBLE
                mBannerAdapter = BannerAdapter(this, it)
                this.binding.banner.setAdapter(mBannerAdapter)
                mBannerAdapter.notifyDataSetChanged()
            }
        )
    }
}
