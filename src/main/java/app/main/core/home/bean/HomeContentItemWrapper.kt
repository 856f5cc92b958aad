package app.main.core.home.bean

// Stands in for the missing HomeContentItemWrapper: a row that wraps one HomeContentItem.

open class HomeContentItemWrapper {
    var item: HomeContentItem? = null
}
