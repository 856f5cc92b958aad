package com.galtelix.xmx.circle.ui.topic

// Stands in for the app's missing IndicatorStyler: one of the tab stylers, app.tabs.style.TabIndicator under this name.
typealias IndicatorStyler = app.tabs.style.TabIndicator
