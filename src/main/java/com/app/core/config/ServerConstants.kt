// Stands in for the project's missing ServerConstants: HTML_URL, where the backend serves the app's H5 pages.
package com.app.core.config

import com.galtelix.xmx.core.AppConfig

object ServerConstants {
    val HTML_URL get() = AppConfig.getBaseUrl() + "html"
}
