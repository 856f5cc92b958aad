// Stands in for the app's missing TrendItemBinder: the MultiType binder of a trend (动态) card in the topic lists
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder

class TrendItemBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)
