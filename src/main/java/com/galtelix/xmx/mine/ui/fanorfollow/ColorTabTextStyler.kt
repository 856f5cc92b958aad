package com.galtelix.xmx.mine.ui.fanorfollow

// Stands in for the app's missing ColorTabTextStyler: one of the tab stylers, app.tabs.style.TabTextStyler under this name.
typealias ColorTabTextStyler = app.tabs.style.TabTextStyler
