// Stands in for the app's missing VideoBean: one video of an unboxing post (UnboxingBean.videos,
// played by UnboxingActivity, resent by UnboxingPublishViewModel.updateUnboxing).
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/** A video's path on the resource server and its size in pixels (0 when unknown). */
data class VideoBean(
    @SerializedName("url")
    var url: String = "",
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
)
