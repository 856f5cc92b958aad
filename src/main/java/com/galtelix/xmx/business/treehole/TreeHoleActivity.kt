/*
 * Drives the tree-hole home screen: a paged topic list with pull-to-refresh and load-more, a
 * long-press on the tree-hole image that looks up the user's own tree hole, and a publish popup.
 * Clicks, list callbacks and event-bus messages call into the view model, and initObserver routes
 * its results back to the adapter, the refresh layout, toasts and popups. The cursor pageParams is
 * shared by onRefresh, onLoadMore and the topics observer: an empty value marks a refresh, so old
 * items are cleared before new ones are added. The tree-hole image view doubles as an animation
 * stage whose drawable is swapped between static images and frame animations.
 */
package com.galtelix.xmx.business.treehole

import com.galtelix.xmx.common.ext.dp2px as dip2px
import com.galtelix.xmx.home.ui.detail.filePath as getAvailablePath
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.business.treehole.adapter.TreeHoleAdapterDelegate
import com.galtelix.xmx.business.treehole.databinding.ActivityTreeHoleBinding
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.ext.loadImage


import kotlinx.coroutines.Dispatchers

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Vibrator
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.business.treehole.popup.SmallNotePopup
import com.galtelix.xmx.business.treehole.popup.TreeHoleDetailPopup
import com.galtelix.xmx.business.treehole.popup.TreeHoleHintPopup
import com.galtelix.xmx.business.treehole.popup.TreeHolePublishPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.event.treehole.TreeHolePublishCommentEvent
import com.galtelix.xmx.repository.entity.event.treehole.TreeHolePublishEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 树洞首页
 */
@Route(path = "/tree/hole/activity/main")
class TreeHoleActivity : BaseListActivity<ActivityTreeHoleBinding, TreeHoleViewModel>() {
    
    /** 树洞动画 */
    var animDrawable: AnimationDrawable? = null
    
    /**
     * Looked up in initView; the long-press handler checks it for null and hasVibrator before
     * using it.
     */
    var vibrator: Vibrator? = null //震动器
    
    //键 - 记录长按树洞的时间
    val hintKey = "SP_KEY_TREE_HOLE_HINT"
    
    /** 树洞详情弹窗 */
    var detailPopup: TreeHoleDetailPopup? = null
    
    /** 小纸片弹窗 */
    var smallNotePopup: SmallNotePopup? = null
    
    var publishPopup: TreeHolePublishPopup? = null //发布树洞
    
    /**
     * Lets each scroll-state change start an animator only when the button actually has to move,
     * so a drag followed by settling does not restart the hide animation.
     */
    var fabHidden = false //悬浮按钮隐藏
    var hideAnimator: ObjectAnimator? = null //悬浮按钮隐藏动画
    var showAnimator: ObjectAnimator? = null //悬浮按钮显示动画
    
    override fun getLayoutId(): Int = R.layout.tree_hole_activity_main

    /**
     * Uses the activity-scoped viewModels delegate, so the same instance survives configuration
     * changes.
     */
    override fun createViewModel(): AbsViewModel {
        return viewModels<TreeHoleViewModel>().value
    }
    
    /**
     * 初始化控件
     */
    override fun initListener() {
        binding.closeBtn.setOnClickListener { finish() } //关闭
        binding.fab.setOnClickListener { showPublishPopup() } //发布
        binding.myHoleBtn.setOnClickListener { //我的树洞
            if (LoginHelper.toLoginPage(this, true)) {
                navigateTo("/tree/hole/activity/my")
            }
        }
        //标题显示隐藏
        binding.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Starts true to match an expanded bar with the title hidden, and flips only when a
            // threshold is crossed, so visibility is set once per transition.
            var isShow = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val totalScrollRange = appBarLayout.totalScrollRange
                // AppBarLayout reports offsets from 0 (expanded) down to -totalScrollRange
                // (collapsed), so this runs from 1 to 0; with a range of 300 and an offset of -280
                // it is 20/300 ≈ 0.07, which shows the title.
                val percentage = (verticalOffset + totalScrollRange) * 1.0f / totalScrollRange
                if (percentage < 0.1 && isShow) {
                    isShow = false
                    binding.tvTitle.visibility = View.VISIBLE
                }
                // The gap between 0.1 and 0.8 leaves the title unchanged, so small scrolls near a
                // threshold do not make it flicker.
                if (percentage > 0.8 && !isShow) {
                    isShow = true
                    binding.tvTitle.visibility = View.GONE
                }
            }
        })
        //悬浮按钮动画
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any motion, whether a finger drag or a fling settling, hides the button; only a
                // full stop brings it back.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (fabHidden) {
                            showAnimator?.start()
                            fabHidden = false
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (!fabHidden) {
                            hideAnimator?.start()
                            fabHidden = true
                        }
                    }
                }
            }
        })
        //长按树洞图标查询树洞
        binding.ivTreeHole.setOnLongClickListener {
            // Re-enabled in every branch of the treeHoleDetail observer, so exactly one lookup is
            // in flight per long-press.
            binding.ivTreeHole.isEnabled = false //禁用点击，防止重复请求接口
            //1.记录时间
            UserSession.putLong(hintKey, System.currentTimeMillis())
            //2.震动（模式首项为等待时长，故先以0开始）
            if (vibrator != null && vibrator!!.hasVibrator()) {
                // A repeat index of -1 plays the pattern once: no wait, then 2000 ms of vibration.
                vibrator?.vibrate(longArrayOf(0, 2000), -1)
            }
            //3.查询树洞
            viewModel.getMyTopic()
            
            // Returning true consumes the long-press, so no ordinary click follows it.
            true
        }
    }

    /**
     * 初始化动画并加载列表
     */
    override fun initRequest() {
        // A positive translationX of 55dp pushes the button right, off its resting place; the show
        // animator returns it to 0.
        hideAnimator = ObjectAnimator.ofFloat(binding.fab, "translationX", dip2px(55f).toFloat())
        hideAnimator?.setDuration(300)
        showAnimator = ObjectAnimator.ofFloat(binding.fab, "translationX", dip2px(0f).toFloat())
        showAnimator?.setDuration(300)
        // The first load uses the current pageParams as its cursor.
        viewModel.loadTopicsBefore(pageParams)
    }

    /**
     * 订阅数据回调
     */
    override fun initObserver() {
        // 评论成功后刷新列表
        LiveEventBus.get(TreeHolePublishCommentEvent::class.java).observe(this) {
            // Goes through onRefresh so the cursor is reset and the list rebuilt from the first
            // page.
            onRefresh(binding.refreshLayout)
        }
        // 收到发布事件时打开发布弹窗
        LiveEventBus.get(TreeHolePublishEvent::class.java).observe(this) {
            showPublishPopup()
        }
        // The first two callbacks stop both refresh indicators with a failure flag and show the
        // error or the empty state only when nothing is already displayed, so a failed load-more
        // keeps the existing list.
        viewModel.topicsResult.observe(this) { resource ->
            resource.handle({
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
                if (adapter.items.isNullOrEmpty()) {
                    showErrorState()
                }
            }, {
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
                if (adapter.items.isNullOrEmpty()) {
                    showEmptyState()
                }
            }) { data ->
                if (pageParams == "") {// 刷新时清空列表
                    adapter.clear()
                }
                adapter.addData(data)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                // Fewer than 20 items ends paging; for example, a page of 12 disables further
                // load-more.
                binding.refreshLayout.setNoMoreData(data.size < 20)// 没有更多数据
                // The last item's createdAt is handed to updateTimeParams; an empty page skips it.
                if (data.isNotEmpty()) updateTimeParams(data.last().createdAt)
                showContent()
            }
        }
        // Only the two failure callbacks give feedback; the success callback is empty, so the list
        // is not changed here.
        viewModel.likeResult.observe(this) { result ->
            result.handle({
                ToastUtils.showShort("拥抱失败~")
            }, {
                ToastUtils.showShort("拥抱失败~")
            }) {}
        }
        viewModel.hugResult.observe(this) { result ->
            result.handle({
                ToastUtils.showShort("拥抱失败~")
            }, {
                ToastUtils.showShort("拥抱失败~")
            }) {}
        }
        viewModel.treeHoleDetail.observe(this) { result ->
            result.handle({ data ->
                binding.ivTreeHole.isEnabled = true
                // A "404" code opens the hint popup instead of the generic failure toast.
                if (data?.code == "404"){
                    TreeHoleHintPopup(this).showPopup()
                } else {
                    ToastUtils.showShort("获取树洞失败")
                }
            }, {
                binding.ivTreeHole.isEnabled = true
                ToastUtils.showShort("获取树洞失败")
            }) { bean ->
                binding.ivTreeHole.isEnabled = true
                //展示树洞
                binding.ivTreeHole.setImageResource(R.drawable.tree_hole_anim_pryer)
                // The cast requires the drawable resource to be a frame animation;
                // selectDrawable(0) restarts it from the first frame.
                animDrawable = binding.ivTreeHole.drawable as AnimationDrawable
                animDrawable?.selectDrawable(0)
                animDrawable?.start()
                //动画结束后展示树洞详情
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so the popup is not shown if the activity is
                    // destroyed during the wait.
                    delay(3000)
                    detailPopup = TreeHoleDetailPopup(this@TreeHoleActivity, bean)
                    detailPopup?.showPopup()
                }
            }
        }
    }

    /**
     * 设置适配器
     */
    override fun setupRecyclerView() {
        // Each TopicBean row is bound by the delegate, whose like and hug callbacks pass the topic
        // id and row position to the view model with the "treehole" type.
        adapter.register(
            TopicBean::class.java,
            TreeHoleAdapterDelegate(
                object : TreeHoleAdapterDelegate.OnInteractionListener {
                    override fun onLike(topicId: String, position: Int) {
                        //喜欢
                        viewModel.sendAuthorizedRequest("treehole", topicId, position)
                    }
                    override fun onHug(topicId: String, position: Int) {
                        //拥抱
                        viewModel.hug("treehole", topicId, position)
                    }
                }
            )
        )
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView
    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Emptying the cursor is what makes the topics observer clear the adapter before adding
        // the reloaded page.
        pageParams = ""
        viewModel.loadTopicsBefore(pageParams)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Reuses the cursor as it stands, requesting the page before it.
        viewModel.loadTopicsBefore(pageParams)
    }

    /**
     * 发布树洞
     */
    fun showPublishPopup() {
        // Built once and reused, so its state, including the image selector filled by
        // onActivityResult, survives across openings.
        if (publishPopup == null) {
            publishPopup = TreeHolePublishPopup(this) {
                //展示发布中动画
                binding.ivTreeHole.setImageResource(R.drawable.tree_hole_anim_publish)
                animDrawable = binding.ivTreeHole.drawable as AnimationDrawable
                animDrawable?.selectDrawable(0)
                animDrawable?.start()
                //动画结束后刷新列表
                lifecycleScope.launch {
                    delay(3000)
                    onRefresh(binding.refreshLayout)
                }
            }
        }
        // Touches outside do not dismiss it, so it closes only through its own controls.
        publishPopup?.showPopup(dismissOnTouchOutside = false)
    }

    /**
     * 选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks are ignored; the request code decides which popup receives the result.
        if (resultCode == RESULT_OK) {
            val resultList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                17 -> { // 详情弹窗
                    try {
                        if (resultList != null && resultList.isNotEmpty()) {
                            // Only the first picked image is used, and any error reading its path
                            // becomes a toast instead of a crash.
                            detailPopup?.setPhoto(resultList[0].getAvailablePath())
                        }
                    } catch (_: Exception) {
                        ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                    }
                }

                19 -> { // 发布树洞
                    // The whole list goes to the publish popup's selector, which is touched only
                    // if that popup has been created.
                    publishPopup?.imageSelector?.updateSelected(resultList)
                }
            }
        }
    }

    override fun initView() {
        //今天已长按过树洞则显示树洞背景，否则显示提示
        setFullScreen(false)
        registerLoadSir(binding.refreshLayout)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Only a stored value above 0 triggers the same-day check; otherwise the hint image is
        // shown.
        if (UserSession.getLong(hintKey) > 0L) {
            val lastTime = UserSession.getLong(hintKey)
            val currentTime = System.currentTimeMillis()
            val sameDay = try {
                val lastCalendar = Calendar.getInstance()
                val currentCalendar = Calendar.getInstance()
                // Formatting and parsing back truncates both times to whole seconds; the
                // comparison then uses the default time zone.
                val lastFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
                val currentFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
                val lastText = lastFormat.format(lastTime)
                val currentText = currentFormat.format(currentTime)
                lastCalendar.time = lastFormat.parse(lastText)
                currentCalendar.time = currentFormat.parse(currentText)
                // Matching era, year and day of year means the same calendar day, so 23:59
                // yesterday against 00:01 today counts as a different day.
                lastCalendar.get(Calendar.ERA) == currentCalendar.get(Calendar.ERA) &&
                    lastCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                    lastCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (sameDay) {
                binding.ivTreeHole.loadImage(R.mipmap.tree_hole_img_hole_bg, placeholder = binding.ivTreeHole.drawable)
                // Returns early so the hint image below does not replace the background.
                return
            }
        }
        binding.ivTreeHole.loadImage(R.mipmap.tree_hole_img_hint, placeholder = binding.ivTreeHole.drawable)
    }

    /**
     * Nothing is read from the saved state.
     */
    override fun initBundle(savedInstanceState: Bundle?) {}
}
