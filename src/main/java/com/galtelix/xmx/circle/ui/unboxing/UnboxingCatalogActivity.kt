/*
 * Shows a tag catalog page. Startup asks the view model for tag info and catalog topics, and the
 * observers build the page from the results. The catalog result fills the header and builds one
 * list fragment for the whole catalog plus one per tag, paged in a ViewPager tied to the top
 * TabLayout. The second TabLayout passes the chosen sort title to whichever list fragment is
 * selected. Awarded notices feed an auto-flipping card, and editor tags from the catalog go to the
 * publish screen as JSON.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.UnboxingAwardedBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TagCatalogBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingCatalogBinding
import shared.app.feature.circle.viewmodel.TagInfoFetch
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.circle.ui.unboxing.SortIndicator
import app.tabs.style.TabIndicator
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleListResult as handleListResource
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.util.JsonUtils.toJson as uuToJson
import kotlin.math.max

@Route(path = "/circle/activity/unboxing/catalog/detail")
class UnboxingCatalogActivity : BaseActivity<CircleActivityUnboxingCatalogBinding, CircleViewModel>() {
    /**
     * tabTitles and fragments are parallel lists: index i of each describes tab i of the top
     * TabLayout, so they must always be changed together.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val sortTitles = listOf("最新", "最热")
    private lateinit var pagerAdapter: TabPagerAdapter
    /**
     * Set from the "id" extra by the ARouter injector and left empty if it is absent; it keys both
     * requests in initData and the first list fragment.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String = ""
    /**
     * Replaced only when a loaded catalog carries a non-empty editorTags list, so an empty result
     * keeps earlier tags.
     */
    private val editorTags = mutableListOf<TagBean>()
    override fun getLayoutId(): Int = R.layout.circle_activity_unboxing_catalog
    override fun createViewModel(): AbsViewModel =
        viewModels<CircleViewModel>().value

    override fun initListener() {

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.btnAwarded.setOnClickListener { onAwardedClick(it) }
        binding.btnPublish.setOnClickListener {
            onPublishClick(it)
        }
    }

    override fun initData() {
       // Both requests are keyed by id; their results arrive through the LiveData observed in
       // initObserver.
       viewModel.fetchResource(TagInfoFetch(id, viewModel, null))
        viewModel.loadTagCatalogTopics(id)
    }

    override fun initObserver() {
        viewModel.tagCatalogTabs.observe(this) { it.onCatalogLoaded() }
        viewModel.awardedList.observe(this) { it.onAwardedLoaded() }
    }


    override fun initBundle(savedInstanceState: Bundle?) {}
    override fun initView() {
        registerLoadSir(binding.contentLayout)
        binding.ivShare.gone()


        // Each tab styler is attached to its TabLayout, configured, and then committed, in that
        // order.
        val indicator = TabIndicator::class.java.newInstance()
        indicator.attach(binding.tbLayout)
        indicator.setIndicatorColor(Color.parseColor("#222222"))
        indicator.indicatorWidth = 15.dp
        indicator.indicatorHeight = 6.dp
        indicator.setGravity(0)
        indicator.commit()
        val stybinder = TabTextStyler::class.java.newInstance()
        stybinder.attach(binding.tbLayout)
        stybinder.normalColor = Color.parseColor("#666666")
        stybinder.selectedColor = Color.parseColor("#000000")
        stybinder.selectedBold = true
        stybinder.normalBold = true
        stybinder.normalSize = 13f
        stybinder.selectedSize = 14f
        stybinder.commit()

        // Sort tabs are added in sortTitles order, so a tab's position can index sortTitles
        // directly in the listener below.
        sortTitles.forEach {
            binding.tbSortLayout.newTab().apply {
                text = it
                binding.tbSortLayout.addTab(this)
            }
        }
        val sortIndicator = SortIndicator::class.java.newInstance()
        sortIndicator.attach(binding.tbSortLayout)
        sortIndicator.setBackgroundRes(R.drawable.bg_tab_round)
        sortIndicator.commit()
        val sortStybinder = TabTextStyler::class.java.newInstance()
        sortStybinder.attach(binding.tbSortLayout)
        sortStybinder.normalSize = 12f
        sortStybinder.selectedSize = 12f
        sortStybinder.normalColor = Color.parseColor("#222222")
        sortStybinder.selectedColor = Color.parseColor("#222222")
        sortStybinder.commit()
        binding.tbSortLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    // The position is -1 when no top tab is selected, and fragments is empty until
                    // the catalog loads. In those cases the sort change is dropped instead of
                    // overflowing the list, for example position 3 with three fragments.
                    if (binding.tbLayout.selectedTabPosition == -1 || binding.tbLayout.selectedTabPosition >= fragments.size) return
                    // Only an UnboxingListFragment receives the sort title; any other fragment
                    // type casts to null and is skipped.
                    val mFragment = (fragments[binding.tbLayout.selectedTabPosition] as? UnboxingListFragment)
                    (mFragment)?.changeSort(sortTitles[position])

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun onPublishClick(view: View) {
        // Tags are passed as a JSON string only when some exist; otherwise the editor is opened
        // with a null bundle.
        val bundle:Bundle?=if (editorTags.isNotEmpty()){
            Bundle().apply {
                putString("editorTags",uuToJson(editorTags))
            }
        }
        else{
            null
        }
        navigateTo("/circle/activity/unboxing/publish/editor",bundle)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 中奖公示
     */
    private fun onAwardedClick(view: View) {
        navigateTo("/circle/activity/unboxing/awarded")
    }

    private fun Resource<TagCatalogBean>.onCatalogLoaded() {
        // Clearing first keeps repeated emissions from stacking duplicate tabs. The fixed first
        // tab is keyed by catalogId and is added even when loading fails, though the adapter is
        // only set on success.
        tabTitles.clear()
        fragments.clear()
        tabTitles.add("全部")
        fragments.add(
            createFragment(
                "/circle/fragment/unboxing/list",
                Bundle().apply {
                    putString("catalogId", id)
                }
            )
        )
        handleResource(
            onSuccess = { catalog ->
                if (!catalog.editorTags.isNullOrEmpty())
                {
                    editorTags.clear()
                    editorTags += catalog.editorTags
                }
                binding.tvTitle.text = catalog.content
                binding.ivBgCover.loadImage(AppConfig.imageBaseUrl() + catalog.cover)
                binding.ivCover.load(AppConfig.imageBaseUrl() + catalog.cover)
                binding.tvTag.text = "#${catalog.content}"
                binding.tvIntro.text = "简介：${catalog.intro}"
                binding.tvUnboxingCount.text = "${catalog.unboxingCount} 个晒单"
                if (!(catalog.tags.isNullOrEmpty())) {
                    // Each tag appends a title and a fragment keyed by its content, so tag k
                    // becomes tab k+1 after the fixed first tab.
                    catalog.tags!!.forEach { tag ->
                        tabTitles.add(tag.content)
                        fragments.add(
                            createFragment(
                                "/circle/fragment/unboxing/list",
                                Bundle().apply {
                                    putString("tag", tag.content)
                                }
                            )
                        )
                    }
                }
                pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
                binding.vpContent.offscreenPageLimit = max(fragments.size - 1, 1)
                binding.vpContent.adapter = pagerAdapter
                binding.tbLayout.setupWithViewPager(binding.vpContent)
            }
        )
        // Runs after handleResource whatever its outcome, so the content layout is shown on
        // failure too.
        showContent()
    }

    private fun Resource<List<UnboxingAwardedBean>>.onAwardedLoaded() {
        // An error or an empty list hides the awarded card; only a successful, non-empty result
        // shows it.
        handleListResource(
            onError = { binding.cdAwarded.gone() },
            onEmpty = { binding.cdAwarded.gone() },
            onSuccess = { beans ->
                binding.cdAwarded.show()
                beans.forEach {
                    // One bold TextView is created for each notice, clipped to two lines with an
                    // ellipsis, and clicking it opens that notice's source.
                    TextView(this@UnboxingCatalogActivity).apply {
                        textSize = 14f
                        text = it.awardedWholeNotice
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColor(Color.BLACK)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        setOnClickListener { v -> onAwardedItemClick(it, v) }
                    }.let(binding.awardedFlipper::addView)
                }
                binding.awardedFlipper.apply {
                    setInAnimation(
                        this@UnboxingCatalogActivity,
                        R.anim.slide_in_bottom
                    )
                    setOutAnimation(
                        this@UnboxingCatalogActivity,
                        R.anim.slide_out_top
                    )
                    // Starts cycling through the added notices at once, sliding each one in from
                    // the bottom and out at the top.
                    setAutoStart(true)
                    startFlipping()
                }
            }
        )
    }

    private fun onAwardedItemClick(item: UnboxingAwardedBean, view: View) {
        // Passes the item's sourceName and sourceId to EventTracker.openSource, with this activity
        // as the context.
        EventTracker.openSource(this, item.sourceName, item.sourceId)
    }

}
