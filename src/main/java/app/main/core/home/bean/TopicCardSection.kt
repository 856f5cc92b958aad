/*
 * A section of topic cards, each itself a content item holding nested cards.
 */
package app.main.core.home.bean

class TopicCardSection : TopicCardBase() {

    var items = mutableListOf<TopicCard>()

    class TopicCard(value: String?) : HomeContentItem(value) {
        var cards = mutableListOf<HomeContentItem>()
    }

}
