// Stands in for the app's missing ScrollCalculatorHelper (the GSYVideoPlayer list helper): it watches the rows a
// list shows and, when scrolling stops, pauses each row's video player (the view with playId) whose middle has
// left the band from rangeTop to rangeBottom (screen y).
package com.galtelix.xmx.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class ScrollCalculatorHelper(private val playId: Int, private val rangeTop: Int, private val rangeBottom: Int) {

    private var firstVisible = 0
    private var lastVisible = 0

    fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val location = IntArray(2)
        for (position in firstVisible..lastVisible) {
            val player = view.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<View>(playId) as? GSYBaseVideoPlayer ?: continue
            player.getLocationOnScreen(location)
            val middle = location[1] + player.height / 2
            if (middle < rangeTop || middle > rangeBottom) player.onVideoPause()
        }
    }

    fun onScroll(firstVisibleItem: Int, lastVisibleItem: Int, visibleItemCount: Int) {
        firstVisible = firstVisibleItem
        lastVisible = lastVisibleItem
    }
}
