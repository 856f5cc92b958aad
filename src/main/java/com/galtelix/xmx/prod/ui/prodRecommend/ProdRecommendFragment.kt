/*
 * Shows a pull-to-refresh, paged list of ProdRecommendBean items requested from ProdViewModel with
 * the routed mTag and the inherited keyword. The result of every request arrives through
 * prodRecommendLiveData at handleResource. There the items replace the adapter's list, the time
 * parameter for later requests is taken from the first item, and the refresh indicators are
 * closed. Refresh and reload clear that parameter and the adapter before requesting, while
 * load-more keeps it.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.galtelix.xmx.common.ext.CommonExt
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.prod.databinding.ProdFragmentProdRecommendBinding
import com.galtelix.xmx.prod.ui.binder.GroupLotteryCodeBinder
import com.galtelix.xmx.prod.ui.binder.LotteryCodeBinder

import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.event.main.MainUnReadMessageEvent
import com.galtelix.xmx.repository.network.Resource

/**
 * 产品-推荐产品-产品列表界面
 */
@Route(path = "/prod/fragment/prodRecommend")
class ProdRecommendFragment : BaseListFragment<ProdFragmentProdRecommendBinding, ProdViewModel>() {


	/**
	 * Filled from the tag fragment argument by the generated injector, and sent with every list
	 * request.
	 */
	@JvmField
	@Autowired(name = "tag")
	var mTag = ""





	override fun getLayoutId() = R.layout.prod_fragment_prod_recommend
	override fun onCreate2(savedInstanceState: Bundle?) = Unit

	override fun initView() {
		mBinding.rvContent.addItemDecoration(SpaceItemDecoration(CommonExt.dpToPx(10)))

		viewModel.getProdRecommendList(mTag, keyword)
	}

	override fun bindEvents() {
		initRefreshLayout(mBinding.refreshLayout)
	}

	/**
	 * 订阅viewModel的事件回调
	 */
	override fun observeData() {
		viewModel.prodRecommendLiveData.observe(this) {
			handleResource(it)
		}
	}

	override fun createViewModel() = viewModels<ProdViewModel>().value

	override fun getRecyclerView(): RecyclerView = mBinding.rvContent

	override fun initAdapter() {

		// One bean class has two binders: GroupLotteryCodeBinder when item.type equals the fixed
		// string below, and LotteryCodeBinder for every other value, null included.
		adapter.register(ProdRecommendBean::class.java)
			//绑定视图
			.to(LotteryCodeBinder(), GroupLotteryCodeBinder())
			//选择视图
			.withKotlinClassLinker { _, item ->
				if (item.type == "团购征集") {
					GroupLotteryCodeBinder::class
				} else {
					LotteryCodeBinder::class
				}
			}
	}

	override fun getRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout


	override fun onFirstVisible() = Unit

	override fun onVisible() = Unit
	override fun onInvisible() = Unit
	override fun initData() {

		resetStatus()
		setTimeParams("")
		adapter.reset()
		viewModel.getProdRecommendList(mTag, keyword)
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		setTimeParams("")
		adapter.reset()
		viewModel.getProdRecommendList(mTag, keyword)
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		viewModel.getProdRecommendList(mTag, keyword)
	}


	private fun handleResource(resource: Resource<*>) {
		CommonExt.handle(resource, onError = {
			if (adapter.items.isNullOrEmpty()) {
				showEmptyState()
			}
			mBinding.refreshLayout.finishRefresh()
			mBinding.refreshLayout.finishLoadMore(false)

		}, onEmpty = {
			if (adapter.items.isNullOrEmpty()) {
				showEmptyState()
			}
			mBinding.refreshLayout.finishRefresh()
			mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
		}, onSuccess = {
			val data  = (it as List<*>)

			if (keyword == "") {
				// Posted only when keyword is empty, so search results never send the prodModule
				// unread-message event.
				LiveEventBus.get(MainUnReadMessageEvent::class.java).post(MainUnReadMessageEvent("prodModule"))
			}

			adapter.items = it as List<Any>

			if (mTag == "团购预告") {
				// The next time parameter comes from the first item: activityStartTime under the
				// fixed tag checked above, otherwise createdAt, which may be null.
				updateTimeParams((data.first() as ProdRecommendBean).activityStartTime.getBefore())

			} else {

				updateTimeParams((data.first() as ProdRecommendBean).createdAt?.getBefore())

			}

			mBinding.refreshLayout.finishRefresh()

			mBinding.refreshLayout.finishLoadMore(true)


			showContent()



		})


	}

}
