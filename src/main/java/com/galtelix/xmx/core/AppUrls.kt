// Stands in for the app's missing AppUrls: the product list web page, relative to AppConfig's base URL.
package com.galtelix.xmx.core

object AppUrls {

    @JvmStatic fun getProdUrl(): String = AppConfig.webUrlPrefix + "prod"
}
