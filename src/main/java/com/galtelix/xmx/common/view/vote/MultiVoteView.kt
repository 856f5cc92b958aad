/*
 * A vertical LinearLayout that keeps its context; its companion forwards an option click to a vote
 * callback.
 */
package com.galtelix.xmx.common.view.vote

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.galtelix.xmx.repository.entity.common.VotesBean

class MultiVoteView : LinearLayout {

    private lateinit var viewContext: Context

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        viewContext = context
        orientation = VERTICAL
    }

    companion object {
        @JvmStatic
        fun onOptionClick(vote: (Int, VotesBean.Option) -> Unit, index: Int, item: VotesBean.Option, view: View?) {
            vote.invoke(index, item)
        }
    }
}
