package com.galtelix.xmx.circle.ui.unboxing

// Stands in for the app's missing SortIndicator: one of the tab stylers, app.tabs.style.TabIndicator under this name.
typealias SortIndicator = app.tabs.style.TabIndicator
