/*
 * Holds dialog and message fields decoded by Gson, with each property bound to its JSON key
 * through @SerializedName.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which lets
 * Gson leave keys missing from the JSON at empty values.
 */
data class SealMessageBean(
    @SerializedName("dialogBgColor") var dialogBgColor: String = "",
    @SerializedName("dialogButton") var dialogButton: String = "",
    @SerializedName("dialogButtonColor") var dialogButtonColor: String = "",
    @SerializedName("dialogContent") var dialogContent: String = "",
    @SerializedName("dialogHint") var dialogHint: String = "",
    @SerializedName("dialogUrl") var dialogUrl: String = "",
    @SerializedName("dialogHighlightContent") var dialogHighlightContent: List<String> = listOf(),
    @SerializedName("messageContent") var messageContent: String = "",
    @SerializedName("messageButton") var messageButton: String = "",
    @SerializedName("messageTitle") var messageTitle: String = "",
    @SerializedName("messageUrl") var messageUrl: String = "",
)
