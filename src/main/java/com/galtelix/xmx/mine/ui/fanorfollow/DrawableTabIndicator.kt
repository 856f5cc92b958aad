package com.galtelix.xmx.mine.ui.fanorfollow

// Stands in for the app's missing DrawableTabIndicator: one of the tab stylers, app.tabs.style.TabIndicator under this name.
typealias DrawableTabIndicator = app.tabs.style.TabIndicator
