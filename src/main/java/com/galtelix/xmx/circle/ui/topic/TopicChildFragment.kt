/*
 * Shows one topic category, chosen by the type argument, as a flipping bulletin bar, a horizontal
 * menu row, an optional award banner and a tab strip of per-tag list pages. initData starts three
 * CircleViewModel requests, and observeData sends their LiveData results to bindBulletin,
 * bindMenus and bindTabs. On loading or error, each of these hides its section or shows the error
 * state; on success, it fills the section. The menu row uses the list adapter and recycler view
 * from BaseListFragment, while refresh and load-more do nothing and no refresh layout is supplied.
 * The publish button asks for storage permissions and a login before it opens the publish screen.
 */
package com.galtelix.xmx.circle.ui.topic

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.client.core.mine.ui.fragment.TabPagerAdapter as TitlePagerAdapter
import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.circle.ui.topic.IndicatorStyler
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.circle.databinding.CircleFragmentTopicChildBinding
import com.galtelix.xmx.circle.ui.topic.TopicMenuBinder
import com.galtelix.xmx.core.UrlConfig
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.show
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.popup.BulletinPopup
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.MenuBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.network.Resource

import com.galtelix.xmx.common.util.ColorResolver as ResUtils

@Route(path = "/circle/fragment/topic/child")
class TopicChildFragment : BaseListFragment<CircleFragmentTopicChildBinding, CircleViewModel>(){

    /**
     * Empty until the ARouter injector copies the "type" argument into it. It filters the menus,
     * is sent as the publish screen's "tab" and is passed to every tab list page.
     */
    @Autowired(name = "type") @JvmField var type: String = ""

    /**
     * titles and fragments stay index-aligned, because bindTabs appends one of each per tag, so
     * titles[i] labels fragments[i]. Neither list is cleared, so a later successful tag result
     * appends after the existing tabs.
     */
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()

    /**
     * Assigned only in bindTabs on success, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: TitlePagerAdapter


    override fun getLayoutId(): Int = R.layout.circle_fragment_topic_child

    override fun createViewModel(): CircleViewModel {
        // The viewModels() delegate is scoped to this fragment, so every call during the
        // fragment's lifetime returns the same CircleViewModel.
        val vm: CircleViewModel by viewModels()
        return vm
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The menus scroll sideways in a single row.
        return LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getRecyclerView(): RecyclerView = mBinding.rvMenus

    override fun initAdapter() {
        // Each MenuBean.Item given to the adapter is rendered by a TopicMenuBinder.
        adapter.register(MenuBean.Item::class.java, TopicMenuBinder())
    }

    override fun initData() {
        // The three requests are launched separately, so their results may arrive in any order,
        // and each observer updates only its own section.
        viewModel.run { launch { requestBulletinList() } }
        viewModel.run { launch { requestConfigs() } }
        viewModel.run { launch { requestTagList() } }
    }

    override fun bindEvents() {
        mBinding.tvPublish.setOnClickListener {
            // Inside the permission callback, LoginChecker must also pass before navigation
            // happens, and the current type is forwarded as the "tab" argument.
            PermissionHelper.request(hostActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                {
                    if(LoginChecker.check(hostActivity, true)){
                        val args = Bundle().apply { putString("tab", type) }
                        navigate("/circle/activity/topic/publish/dynamic", args)
                    }
                }
            )
        }
    }

    /**
     * Left empty because getRefreshLayout returns null and the menus are filled from the configs
     * response.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun onPageStart() {}
    override fun initView(savedInstanceState: Bundle?) {}
    override fun onPageStop() {}
    override fun onLazyLoad() {}

    override fun observeData() {
        // The fragment itself is the lifecycle owner, so updates are delivered only while the
        // fragment is active.
        viewModel.bulletinList.observe(this, ::bindBulletin)
        viewModel.unboxingConfigs.observe(this, ::bindMenus)
        viewModel.tagList.observe(this, ::bindTabs)
    }
    override fun getRefreshLayout(): SmartRefreshLayout? = null

    private fun bindBulletin(resource: Resource<List<BulletinBean>>){
        resource.handleResource(
            onLoading = {
                mBinding.llBulletin.visibility = View.GONE
            },
            onError = {
                mBinding.llBulletin.visibility = View.GONE
            },
            onSuccess = { bulletins ->
                mBinding.llBulletin.visibility = View.VISIBLE
                mBinding.vfBulletin.removeAllViews()
                bulletins.forEachIndexed { _, item ->
                    val textView = TextView(appContext)
                    // Each bulletin becomes one single-line TextView that fills the flipper, so
                    // one title shows at a time and a long title ends in an ellipsis.
                    textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                    textView.textSize = 12f
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView.maxLines = 1
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.text = item.title
                    // The flipper was emptied before this loop, so a repeated success shows only
                    // the newest titles rather than adding more.
                    mBinding.vfBulletin.addView(textView)
                }
                mBinding.vfBulletin.setInAnimation(context, R.anim.anim_bottom_in)
                mBinding.vfBulletin.setOutAnimation(context, R.anim.anim_top_out)
                mBinding.vfBulletin.isAutoStart = true
                mBinding.vfBulletin.startFlipping()
                mBinding.llBulletin.setOnClickListener {
                    // A tap opens a popup built from the same bulletins list this success callback
                    // received.
                    XPopup.Builder(hostActivity)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(BulletinPopup(bulletins))
                        .show()
                }
            }
        )
    }

    /**
     * On success, only menus whose tab equals this fragment's type are shown. For example, with
     * type "a", items tagged "a" stay and items tagged "b" are dropped. The award banner shows
     * only when topicAwardActivity is non-null.
     */
    private fun bindMenus(resource: Resource<ConfigsBean>){
        resource.handleResource(
            onLoading = {
                mBinding.llMenus.hide()
                mBinding.ivAward.hide()
            },
            onError = {
                mBinding.llMenus.hide()
                mBinding.ivAward.hide()
            },
            onSuccess = {
                mBinding.llMenus.show()
                adapter.clearItems()
                adapter.setData(it.topicMenus.filter { item -> item.tab == type })
                if(it.topicAwardActivity==null){
                    mBinding.ivAward.hide()
                }else{
                    it.topicAwardActivity?.let { award ->
                        mBinding.ivAward.show()
                        // The cover is joined to UrlConfig.imageHost() by plain string
                        // concatenation, so no separator is added between them.
                        mBinding.ivAward.load(UrlConfig.imageHost() + award.cover)
                        mBinding.ivAward.setOnClickListener {
                            // A tap on the banner opens the award's url through WebLauncher.
                            WebLauncher.launch(appContext, award.url)
                        }
                    }
                }
            }
        )
    }

    /**
     * Both loading and error call showError. On success, each tag adds a title and a list page
     * whose arguments hold the tag content, the tag's type as sortType, and this fragment's type.
     * offscreenPageLimit is titles.size - 1 so every page stays loaded, giving 3 for 4 tags.
     * ViewPager raises 0 or -1 to its minimum of 1.
     */
    private fun bindTabs(resource: Resource<List<TagBean>>){
        resource.handleResource(
            onLoading = {
                showError()
            },
            onError = {
                showError()
            },
            onSuccess = {
                it.forEachIndexed { _, tagsBean ->
                    titles.add(tagsBean.content)
                    // createFragment builds each page from its route path, with the Bundle as its
                    // arguments.
                    fragments.add(
                        createFragment("/circle/fragment/topic/list",
                            Bundle().apply {
                                putString("tag",tagsBean.content)
                                putString("sortType",tagsBean.type)
                                putString("type",type)
                            }))
                }
                val fragmentManager = childFragmentManager

                pagerAdapter = TitlePagerAdapter(fragmentManager,fragments,titles)
                mBinding.vpContent.adapter = pagerAdapter
                mBinding.vpContent.offscreenPageLimit = titles.size - 1
                mBinding.tbLayout.setupWithViewPager(mBinding.vpContent)

                IndicatorStyler::class.java.newInstance().run {
                    // The properties are set first and apply() is called last, which gives a white
                    // indicator of dp(12) by dp(4) that starts at tab 0.
                    source(mBinding.tbLayout)
                    indicatorColor = ResUtils.getColor(R.color.white)
                    indicatorHeight = dp(12)
                    indicatorWidth = dp(4)
                    position = 0
                    apply()
                }

                TabTextStyler::class.java.newInstance().run {
                    // Both states use white bold text, so only the size tells the selected tab
                    // apart: 15f when selected, 14f otherwise.
                    source(mBinding.tbLayout)
                    normalTextColor = Color.WHITE
                    selectedTextColor = Color.WHITE
                    boldSelected = true
                    boldNormal = true
                    normalTextSize = 14f
                    selectedTextSize = 15f
                    apply()
                }
            }
        )
    }
}
