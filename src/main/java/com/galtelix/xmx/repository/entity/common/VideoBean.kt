// Stands in for the app's missing VideoBean: a video of an unboxing post (stored file key, size).
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoBean(
    @SerializedName("url")
    var url: String = "",
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0
) : Serializable
