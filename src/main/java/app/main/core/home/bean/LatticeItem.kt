package app.main.core.home.bean

// Stands in for the missing LatticeItem: a grid part of the home content list, known by its name.

open class LatticeItem(var name: String? = null) {
    var items = mutableListOf<HomeContentItem>()
}
