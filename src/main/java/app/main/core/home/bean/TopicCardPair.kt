/*
 * Holds two optional home content items, both null until assigned.
 */
package app.main.core.home.bean

class TopicCardPair : TopicCardBase() {

    var first: HomeContentItem? = null
    var second: HomeContentItem? = null
}
