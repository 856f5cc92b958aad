package com.galtelix.xmx.repository.entity

import app.model.json.annotation.JsonField

/**
 * All three text fields are required, with no defaults.
 */
data class CoupletBean(
    @field:JsonField(value = "top") var top: String,
    @field:JsonField(value = "bottom") var bottom: String,
    @field:JsonField(value = "center") var center: String
)
