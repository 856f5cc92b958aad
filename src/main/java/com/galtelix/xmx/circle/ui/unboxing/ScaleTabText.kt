package com.galtelix.xmx.circle.ui.unboxing

// Stands in for the app's missing ScaleTabText: one of the tab stylers, app.tabs.style.TabTextStyler under this name.
typealias ScaleTabText = app.tabs.style.TabTextStyler
