/*
 * Maps a topic award JSON payload through Gson's SerializedName keys into an optional award,
 * display strings and a list of items, with constructor defaults of empty strings and an empty
 * list.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.UserBean

data class TopicAwardInfoBean(
    @SerializedName("award") var award: AwardBean?,

    @SerializedName("buttonContent") var buttonContent: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("items") var items: List<Item> = listOf(),
    @SerializedName("title") var title: String = ""
) {
    /**
     * Each entry ties an id to an optional award and an optional user, so callers must null-check
     * both.
     */
    data class Item(
        @SerializedName("_id") var id: String = "",
        @SerializedName("officeRewardAward") var officeRewardAward: AwardBean?,
        @SerializedName("user") var user: UserBean?
    )
}
