/*
 * Shows vote options as a vertical column of at most maxOptions sub views, each with its share of
 * all votes as a percentage. Sub views are cached by position and reused across calls to setDatas.
 */
package com.galtelix.xmx.common.view.vote

import com.galtelix.xmx.common.view.vote.DisplayUtils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.galtelix.xmx.repository.entity.common.VotesBean

class XmxVoteView : LinearLayout {
    private val subViews: MutableList<XmxVoteSubView> = mutableListOf()
    private var maxOptions = 3

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        orientation = VERTICAL
    }

    fun setDatas(datas: List<VotesBean.Option>) {
        // Detaching first lets cached sub views be added again, since a view with a parent cannot
        // be added; an empty list leaves the column empty.
        removeAllViews()
        if (datas.isEmpty()) return
        val total = datas.sumOf { it.selectCount }
        datas.withIndex().forEach {
            // only the first maxOptions options are shown; sub views are reused
            if (it.index < maxOptions) {
                var view: XmxVoteSubView
                if (subViews.size > it.index) {
                    view = subViews[it.index]
                } else {
                    view = XmxVoteSubView(context)
                    subViews.add(view)
                }
                view.setTitle(it.value.content)
                view.setSummary("${it.value.selectCount} 票")
                // Integer percentage of a total that also counts options not shown: counts 1, 1
                // and 1 give 33 each, and a zero total gives 0.
                view.setProgress(if (total > 0) it.value.selectCount * 100 / total else 0)
                addView(view)
                if (it.index > 0) {
                    // addView gave the child LinearLayout params, so the cast holds; each row
                    // after the first gets a 10 dp top gap.
                    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMargins(0, DisplayUtils.dp2pxInt(10), 0, 0)
                    view.layoutParams = layoutParams
                }
            }
        }
    }
}
