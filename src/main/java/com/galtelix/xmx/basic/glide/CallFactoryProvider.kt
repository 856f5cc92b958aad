// Stands in for the app's missing CallFactoryProvider: the OkHttp call factory that GlideModule hands to
// Glide for loading images.
package com.galtelix.xmx.basic.glide

import okhttp3.Call
import okhttp3.OkHttpClient

object CallFactoryProvider {

    val callFactory: Call.Factory by lazy { OkHttpClient() }
}
