// The app's missing TopicShareBinder, TopicVoteBinder, TopicNoticeBinder, TopicGoodsBinder, TopicMultiImageBinder,
// TopicGridBinder, TopicReplyBinder and TopicQuoteBinder: the MultiType binders of a topic card that shares, votes,
// gives notice, shows goods or several images, replies or quotes; each draws TopicItemBinder's card
// with its first image.
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder

class TopicShareBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicVoteBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicNoticeBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicGoodsBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicMultiImageBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicGridBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicReplyBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)

class TopicQuoteBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener)
