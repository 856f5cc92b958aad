// Stands in for the app's missing ScrollCalculator / ScrollCalculatorHelper (the video helper of the home flow
// and the follow page): when the list comes to
// rest, the playing video (the view of id playId) that is no longer in the band [rangeTop, rangeBottom] of the
// screen is stopped.
package com.galtelix.xmx.home.ui.page

import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager

typealias ScrollCalculatorHelper = ScrollCalculator

class ScrollCalculator(private val playId: Int, private val rangeTop: Int, private val rangeBottom: Int) {
    private var firstVisible = 0
    private var lastVisible = 0

    fun onScrolled(first: Int, last: Int, visibleCount: Int) {
        firstVisible = first
        lastVisible = last
    }

    fun onScroll(first: Int, last: Int, visibleCount: Int) = onScrolled(first, last, visibleCount)

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val playing = GSYVideoManager.instance().listener() ?: return
        if (playing.id != playId) return
        val location = IntArray(2)
        playing.getLocationOnScreen(location)
        val center = location[1] + playing.height / 2
        if (center < rangeTop || center > rangeBottom) GSYVideoManager.releaseAllVideos()
    }
}
