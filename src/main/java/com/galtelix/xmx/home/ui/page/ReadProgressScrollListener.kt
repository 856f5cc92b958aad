package com.galtelix.xmx.home.ui.page

// Stands in for the missing ReadProgressScrollListener: the reading task of the home flow. Each row
// scrolled past for the first time counts as read; the progress bar and tip follow, and when
// needReadCount rows are read the task is done and the lottery button flashes.

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ReadProgressScrollListener(private val fragment: HomeFlowFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val f = fragment
        if (f.hasAward || f.taskDone || f.needReadCount <= 0) return
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (last <= f.loadOffset) return
        f.readProgress += last - f.loadOffset
        f.loadOffset = last
        f.lastResumeTime = System.currentTimeMillis()
        val left = f.needReadCount - f.readProgress
        if (left > 0) {
            f.mBinding.progressBar.progress = f.readProgress * 100 / f.needReadCount
            f.mBinding.tvTip.text = "加油，再浏览${left}个内容即可拆红包"
        } else {
            f.taskDone = true
            f.mBinding.progressBar.progress = 100
            f.mBinding.tvTip.text = "恭喜你，完成浏览${f.needReadCount}个内容~"
            f.flashAnimator = ObjectAnimator.ofFloat(f.mBinding.lotteryButton, "alpha", 1f, 0.3f, 1f).apply {
                duration = 800L
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }
}
