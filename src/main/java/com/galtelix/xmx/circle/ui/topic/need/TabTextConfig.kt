package com.galtelix.xmx.circle.ui.topic.need

// Stands in for the app's missing TabTextConfig: one of the tab stylers, app.tabs.style.TextConfig under this name.
typealias TabTextConfig = app.tabs.style.TextConfig
