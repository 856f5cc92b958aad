/*
 * A Gson-mapped recommendation item: the JSON key _id fills id, and the other keys match the
 * property names.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class AboutRecommendBean(

    @SerializedName("_id")
    var id : String,

    var title : String,
    var content : String,
    var summary : String,
    var cover : String,
    var price : String,
    var images : List<String>


)
