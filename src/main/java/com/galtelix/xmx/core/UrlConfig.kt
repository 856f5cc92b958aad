// Stands in for the app's missing UrlConfig: the URLs of AppConfig its callers read under these names.
package com.galtelix.xmx.core

object UrlConfig {

    @JvmStatic fun getResourceUrl(): String = AppConfig.getResourceUrl()
    @JvmStatic fun imageBaseUrl(): String = AppConfig.imageBaseUrl()
    @JvmStatic fun imageHost(): String = AppConfig.imageHost()
    @JvmStatic fun iconBaseUrl(): String = AppConfig.getFileBaseUrl()

    val ruleUrl: String get() = AppConfig.ruleUrl
    val helpUrl: String get() = AppConfig.webUrlPrefix + "help"
    val shareUrl: String get() = AppConfig.webUrlPrefix + "unboxing/"
}
