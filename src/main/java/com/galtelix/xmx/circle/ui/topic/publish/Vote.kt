// Stands in for the app's missing Vote: the poll a new topic carries, the same PollData that EditVotesPopup edits.
package com.galtelix.xmx.circle.ui.topic.publish

import com.galtelix.xmx.circle.ui.popup.PollData

typealias Vote = PollData
