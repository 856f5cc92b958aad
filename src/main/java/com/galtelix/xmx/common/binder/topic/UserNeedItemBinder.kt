// Stands in for the app's missing UserNeedItemBinder: the MultiType binder of a help request (求助) shared into the topics in the topic lists
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder

/** showTag: the card stands on its tag's own page (TopicTagActivity); the card is the same. */
class UserNeedItemBinder(listener: TopicItemBinder.Listener? = null, showTag: Boolean = false) : TopicItemBinder(listener)
