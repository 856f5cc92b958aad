// Stands in for the app's missing PollData (imported as EditVotes by UnboxingEditorPublishActivity,
// as VoteData by TopicPublishActivity): the poll that EditVotesPopup edits and hands back.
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
) {
    /** The poll of a published post, for editing it again (UnboxingEditorPublishActivity). */
    constructor(votes: VotesBean) : this(
        votes.title,
        votes.maxSelectCount,
        votes.options.filterNotNull().toMutableList(),
        "default",
    )

    /** The same limit under the name TopicPublishActivity reads. */
    val maxChoices: Int
        get() = maxChoice
}
