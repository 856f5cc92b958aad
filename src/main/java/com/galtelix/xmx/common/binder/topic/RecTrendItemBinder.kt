// Stands in for the app's missing RecTrendItemBinder: the MultiType binder of a recommended trend (the 话题推荐 tab) in the topic lists
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder

class RecTrendItemBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)
