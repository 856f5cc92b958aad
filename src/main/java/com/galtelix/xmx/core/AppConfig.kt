// Stands in for the app's missing AppConfig (imported under many scrambled packages): the backend base URL,
// a setting, and the other URLs, all relative to it. The backend is this machine's loopback server unless
// the system property xmx.baseUrl or setBaseUrl says otherwise.
package com.galtelix.xmx.core

import android.content.Context
import com.galtelix.xmx.core.app.AppContextHolder

object AppConfig {

    const val BASE_URL_PROPERTY = "xmx.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private var baseUrl: String? = null

    /** The bucket URL the server's app config names for stored files; empty until it is known. */
    @JvmStatic
    var qiniuBucketUrl: String = ""

    /** The backend base URL, ending in "/": setBaseUrl's value, else the xmx.baseUrl property, else the loopback default. */
    @JvmStatic
    fun getBaseUrl(): String = withSlash(baseUrl ?: System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)

    /** Sets the backend base URL (tests, the start command); null goes back to the property/default. */
    @JvmStatic
    fun setBaseUrl(url: String?) {
        baseUrl = url
    }

    @JvmStatic
    fun baseUrl(): String = getBaseUrl()

    @JvmStatic
    fun getContext(): Context = AppContextHolder.getAppContext()

    @JvmStatic
    fun isDebug(): Boolean = AppContextHolder.LoggingConfig.isDebug()

    // ---- stored files (images, avatars, videos, uploads): the bucket, else <base>file/upload/ ----

    @JvmStatic
    fun getFileBaseUrl(): String = if (qiniuBucketUrl.isNotEmpty()) withSlash(qiniuBucketUrl) else getBaseUrl() + "file/upload/"

    @JvmStatic fun fileUrl(): String = getFileBaseUrl()
    @JvmStatic fun getImageBaseUrl(): String = getFileBaseUrl()
    @JvmStatic fun imageBaseUrl(): String = getFileBaseUrl()
    @JvmStatic fun getImageHost(): String = getFileBaseUrl()
    @JvmStatic fun imageHost(): String = getFileBaseUrl()
    @JvmStatic fun getBaseImageUrl(): String = getFileBaseUrl()
    @JvmStatic fun imagePrefix(): String = getFileBaseUrl()
    @JvmStatic fun imageUrlPrefix(): String = getFileBaseUrl()
    @JvmStatic fun avatarBaseUrl(): String = getFileBaseUrl()
    @JvmStatic fun coverBaseUrl(): String = getFileBaseUrl()
    @JvmStatic fun avatarUrlPrefix(): String = getFileBaseUrl()
    @JvmStatic fun resourceBaseUrl(): String = getFileBaseUrl()
    @JvmStatic fun getResourceUrl(): String = getFileBaseUrl()
    @JvmStatic fun getMinioServer(): String = getFileBaseUrl()
    @JvmStatic fun getXmxPicAddress(): String = getFileBaseUrl()
    @JvmStatic fun getXmxPicPostAddress(): String = getFileBaseUrl()
    @JvmStatic fun getXmxPicCommentAddress(): String = getFileBaseUrl()
    @JvmStatic fun getUnboxingImgurl(): String = getFileBaseUrl()
    @JvmStatic fun getTopicImgurl(): String = getFileBaseUrl()
    @JvmStatic fun getBoothImgurl(): String = getFileBaseUrl()

    val imageBaseUrl: String @JvmName("imageBaseUrlValue") get() = getFileBaseUrl()
    val imageHost: String @JvmName("imageHostValue") get() = getFileBaseUrl()
    val imageDomain: String get() = getFileBaseUrl()
    val maxImageUrlContainer: String get() = getFileBaseUrl()
    val FILE_URL: String get() = getFileBaseUrl()

    // where the picture helpers upload to (the same file store)
    @JvmStatic fun uploadParams(): String = getFileBaseUrl()
    @JvmStatic fun uploadCallback(): String = getFileBaseUrl()
    @JvmStatic fun createDefault(): String = getFileBaseUrl()
    @JvmStatic fun headerForEmpty(): String = getFileBaseUrl()
    @JvmStatic fun getUploadToken(): String = getFileBaseUrl()
    @JvmStatic fun getOssConfig(): String = getFileBaseUrl()

    // the share image: the app logo in the file store
    @JvmStatic fun shareLogoUrl(): String = getFileBaseUrl() + "share/logo.png"
    @JvmStatic fun shareImageUrl(): String = shareLogoUrl()
    val shareLogo: String get() = shareLogoUrl()
    val defaultShareImage: String get() = shareLogoUrl()
    @JvmStatic fun defaultImage(): String = shareLogoUrl()

    // ---- web pages: <base>h5/ ----

    val webUrlPrefix: String get() = getBaseUrl() + "h5/"
    val prodRecommendUrl: String get() = webUrlPrefix + "prodRecommend/"
    val shareTagUrl: String get() = webUrlPrefix + "tag/"
    val ruleUrl: String get() = webUrlPrefix + "rule"
    @JvmStatic fun flagUrl(): String = webUrlPrefix + "flag"
    val gamePage: String get() = webUrlPrefix + "game"
    val gameRightBarPage: String get() = webUrlPrefix + "game/rightBar"

    /** The product page prefix, read as detailUrlPrefix.value. */
    val detailUrlPrefix: Lazy<String> = object : Lazy<String> {
        override val value: String get() = webUrlPrefix + "prod/"
        override fun isInitialized() = true
    }

    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
