// Stands in for the app's missing PollData: the poll that EditVotesPopup edits and hands back.
package com.galtelix.xmx.circle.ui.popup

import com.galtelix.xmx.repository.entity.common.VotesBean

/**
 * A poll being edited: its title, the most options a voter may pick, the options, and the
 * selection mode ("default").
 */
data class PollData(
    var title: String = "",
    var maxChoice: Int = 0,
    var options: MutableList<VotesBean.Option>? = null,
    var select: String = "",
)
