/*
 * Wraps an inflated layout of a progress bar and two text views, and forwards progress, title and
 * summary to them.
 */
package com.galtelix.xmx.common.view.vote

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.galtelix.xmx.common.R

class XmxVoteSubView : LinearLayout {
    private var progressBar: ProgressBar? = null
    private var titleView: TextView? = null
    private var summaryView: TextView? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        // Inflates into this layout itself so the lookups below find the children; if an id is
        // absent, its field stays null and its setter does nothing.
        inflate(context, R.layout.common_layout_vote_view, this)
        progressBar = findViewById(R.id.pbView)
        titleView = findViewById(R.id.tvTitle)
        summaryView = findViewById(R.id.tvSummary)
    }

    fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    fun setSummary(summary: String?) {
        summaryView?.text = summary
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
