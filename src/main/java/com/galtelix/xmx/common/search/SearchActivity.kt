// The app's missing search screen, the host of the result pages (SearchResultFragment, one per type): a word typed,
// with the words searched before suggested (SearchSuggestPopup), is kept in search_log and searched on every page;
// the pages ask for their results by SearchEvent.
package com.galtelix.xmx.common.search

import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.base.popup.SearchSuggestPopup
import com.galtelix.xmx.common.databinding.CommonActivitySearchBinding
import com.galtelix.xmx.common.ext.createFragment
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.event.search.SearchEvent
import com.galtelix.xmx.repository.entity.event.search.SearchResultPageEvent
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/common/activity/search")
class SearchActivity : BaseActivity<CommonActivitySearchBinding, SearchViewModel>() {

    /**
     * The order of these types is the order of the pages and of the tab titles, so a
     * SearchResultPageEvent picks its page by indexOf(type).
     */
    private val types = listOf("SEARCH_OVERALL", "prod", "prodRecommend", "unboxing", "topic", "booth", "user")

    /**
     * Each type gets one result page, built by route with its type under "type"; the cast requires
     * that route to yield a SearchResultFragment.
     */
    val fragments = types.map { createFragment("/common/fragment/search/result", bundleOf("type" to it)) as SearchResultFragment }

    private val suggestPopup by lazy {
        // Tapping a suggested word puts it in the input and searches at once.
        SearchSuggestPopup(this) { _, word ->
            binding.searchInput.setText(word)
            search()
        }
    }

    // The result pages share this model (activityViewModels).
    override fun createViewModel(): AbsViewModel = ViewModelProvider(this)[SearchViewModel::class.java]

    override fun getLayoutId() = R.layout.common_activity_search

    override fun initView() {
        // Keeping every page but the current one alive lets each page keep its view, so search()
        // refreshes all of them.
        binding.viewPager.offscreenPageLimit = fragments.size - 1
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments,
            listOf("综合", "商品", "推荐", "晒单", "唠嗑", "闲置", "用户"))
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun initListener() {
        binding.searchButton.setOnClickListener { search() }
        binding.searchInput.doAfterTextChanged {
            // Suggestions are asked for on every change, but the popup only opens when the text is
            // not empty and some words came back.
            val words = viewModel.suggestions(it.toString())
            if (it.isNullOrEmpty() || words.isEmpty()) return@doAfterTextChanged
            suggestPopup.setNewList(words)
            suggestPopup.showPopup(atView = binding.searchInput)
        }
        // Nothing is searched before a word is given.
        LiveEventBus.get(SearchEvent::class.java).observe(this) {
            // Each page's request carries its own range and skip, which go straight to the model's
            // search.
            if (viewModel.word.isNotEmpty()) viewModel.search(it.range, it.skip)
        }
        LiveEventBus.get(SearchResultPageEvent::class.java).observe(this) {
            binding.viewPager.currentItem = types.indexOf(it.type)
        }
    }

    private fun search() {
        // The word is trimmed, so input of only spaces counts as empty and stops the search after
        // the toast.
        val word = binding.searchInput.text.toString().trim()
        if (word.isEmpty()) {
            ToastUtils.showShort("请输入搜索关键字")
            return
        }
        suggestPopup.dismiss()
        viewModel.saveWord(word)
        // Only pages whose view exists are refreshed, each through its own refresh layout.
        fragments.filter { it.view != null }.forEach { it.onRefresh(it.binding.refreshLayout) }
    }
}
