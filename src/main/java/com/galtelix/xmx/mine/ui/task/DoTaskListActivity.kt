/*
 * Shows the list of sub-tasks for one type, reached through its router path with "type" and
 * "title" extras filled in by the generated injector. The view model loads the list for mType. The
 * observer then replaces every item, redraws the adapter and switches between the content, empty
 * and error states. Loading happens in initData and again on every onResume, and retry shows the
 * loading state before it reloads. There is no pull-to-refresh or paging.
 */
package com.galtelix.xmx.mine.ui.task

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.SonTaskBean
import app.base.media.BaseListActivity
import com.galtelix.xmx.mine.databinding.MineActivityDoTaskListBinding
import com.galtelix.xmx.mine.ui.task.SonTaskItemBinder
import com.galtelix.xmx.repository.network.handle

@Route(path = "/mine/activity/do/task/list")
class DoTaskListActivity : BaseListActivity<MineActivityDoTaskListBinding, DoTaskViewModel>() {
     /**
      * This stays an empty string when the extra is absent, and the load request is then built
      * with an empty type.
      */
     @Autowired(name = "type")
     @JvmField
     var mType = ""

     @Autowired(name = "title")
     @JvmField
     var mTitle = ""
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_do_task_list
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels delegate scopes the model to this activity, so it outlives configuration
        // changes.
        return viewModels<DoTaskViewModel>().value
    }

    override fun initListener() {
        binding.backView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        viewModel.loadTaskList(mType)
    }

    override fun initObserver() {
        // Observing with this activity as owner delivers results only while the activity is
        // started and stops when it is destroyed.
        viewModel.taskListLiveData.observe(this) { resource ->
            resource.handle(
                onSuccess = { list ->
                    items.clear()
                    items.addAll(list)
                    adapter.notifyDataSetChanged()
                    showContent()
                },
                onEmpty = {
                    showEmptyState()
                },
                onError = {
                    showErrorState()
                }
            )
        }
    }

    override fun retryLoad() {
        showLoadingState()
        viewModel.loadTaskList(mType)
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun setupRecyclerView() {
        // Rows of type SonTaskBean are drawn by SonTaskItemBinder, and this must be registered
        // before the first list arrives.
        adapter.register(SonTaskBean::class.java, SonTaskItemBinder())
    }

    override fun initBundle(savedInstanceState: Bundle?) {
        registerLoadSir(binding.recyclerView);
    }

    override fun initView() {
        binding.titleView.text = mTitle
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onResume() {
        super.onResume()
        // This reloads every time the screen returns to the foreground, so on first start the list
        // is requested both here and in initData.
        viewModel.loadTaskList(mType)
    }
}
