package com.galtelix.xmx.repository.entity.common

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO

/**
 * Equality compares all seven fields, with images compared element by element.
 */
data class AboutRecommendBean(

    @OooO0OO("_id")
    var id : String,

    var title : String,
    var content : String,
    var summary : String,
    var cover : String,
    var price : String,
    var images : List<String>


)
