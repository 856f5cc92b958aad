/*
 * Shows a tag or topic picker as a tab bar with one page per catalog. `initRequest` and
 * `retryLoad` ask `CircleViewModel` for the catalogs of the injected `type`, and the observer in
 * `initObserver` turns the result into pages. On success it rebuilds the parallel `fragments` and
 * `titles` lists, gives them to a `TabPagerAdapter` and links the tab layout to the pager. Each
 * page is a routed `PublishTagsFragment` that loads the tags of its own catalog.
 */
package com.galtelix.xmx.circle.ui.tags

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.routeFragment
import com.galtelix.xmx.circle.databinding.CircleActivityPublishTagsBinding
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity

@Route(path = "/circle/activity/publish/tags")
class PublishTagsActivity : BaseActivity<CircleActivityPublishTagsBinding, CircleViewModel>() {

    /**
     * Set from the "type" extra by the ARouter injector. It picks the bar title and is passed both
     * to the catalog request and to every tag page.
     */
    @JvmField
    @Autowired(name = "type")
    var type = ""

    /**
     * Kept index-aligned with `titles`, so tab i shows `fragments[i]` under `titles[i]`; both
     * lists are cleared before each rebuild.
     */
    @JvmField
    var fragments = mutableListOf<Fragment>()

    @JvmField
    var titles = mutableListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.circle_activity_publish_tags
    }

    override fun createViewModel(): AbsViewModel {
        return viewModels<CircleViewModel>().value
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initView() {
        registerLoadSir(binding.llContainer)
        // Only "unboxing" and "topic" get a title here; any other type leaves the bar title as the
        // layout sets it.
        when (type) {
            "unboxing" -> {
                binding.tvBarTitle.text = "全部标签"
            }
            "topic" -> {
                binding.tvBarTitle.text = "全部话题"
            }
        }
    }

    override fun initRequest() {
        (viewModel as CircleViewModel).loadTagCatalogs(type)
    }

    override fun initObserver() {
        (viewModel as CircleViewModel).tagCatalogs.observe(this) {
            // Error and empty results switch the load state. On success the pager's offscreen
            // limit becomes `fragments.size - 1`, so with four catalogs the limit is 3 and every
            // page stays attached while the user moves between tabs.
            it.handleResult(
                onError = {
                    showErrorState()
                },
                onEmpty = {
                    showEmptyState()
                },
                onSuccess = { list ->
                    fragments.clear()
                    titles.clear()
                    // One tag page per catalog, titled by the catalog's content
                    list.forEach { catalogBean ->
                        val bundle = Bundle()
                        // The fragment's injector reads these keys back as "type" and "id", so the
                        // names must match its `@Autowired` names.
                        bundle.putString("type", type)
                        bundle.putString("id", catalogBean.id)
                        val fragment =
                            "/circle/fragment/publish/tags".routeFragment(bundle)
                        fragments.add(fragment)
                        // The title is added right after its fragment, keeping both lists aligned.
                        titles.add(catalogBean.content)
                    }
                    binding.vpContainer.offscreenPageLimit = fragments.size - 1
                    binding.vpContainer.adapter = TabPagerAdapter(
                        supportFragmentManager,
                        fragments,
                        titles
                    )
                    binding.tbLayout.setupWithViewPager(binding.vpContainer)
                    showContent()
                }
            )
        }
    }

    override fun initListener() {
    }

    /**
     * The new result reaches the same `tagCatalogs` observer, which replaces the earlier pages
     * instead of adding to them.
     */
    override fun retryLoad() {
        showLoadingState()
        (viewModel as CircleViewModel).loadTagCatalogs(type)
    }
}
