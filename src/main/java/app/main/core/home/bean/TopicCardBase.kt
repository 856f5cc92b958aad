package app.main.core.home.bean

// Stands in for the missing TopicCardBase: the common part of the home topic-card rows (what the
// click tracking reads).

open class TopicCardBase {
    var type: String? = null
    var uri: String? = null
    var source: String? = null
}
