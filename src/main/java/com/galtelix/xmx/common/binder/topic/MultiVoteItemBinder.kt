// Stands in for the app's missing MultiVoteItemBinder: a vote topic of more than two options in the topic lists
// (drawn as VoteItemBinder's card).
package com.galtelix.xmx.common.binder.topic

class MultiVoteItemBinder(listener: VoteItemBinder.Listener? = null) : VoteItemBinder(listener)
