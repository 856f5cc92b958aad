package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO

/**
 * The four counts default to 0 when omitted, while supType, title, buttonNormalTitle and types
 * have no default and must always be given.
 */
data class TaskBean(
    @OooO0OO("supType")
    var supType: String,
    @OooO0OO("title")
    var title: String,
    @OooO0OO("toCompleteCount")
    var toCompleteCount: Int = 0,
    @OooO0OO("toReceiveRewordWeight")
    var toReceiveRewordWeight: Int = 0,
    @OooO0OO("rewardDogFoodWeightPerCount")
    var rewardDogFoodWeightPerCount: Int = 0,
    @OooO0OO("buttonNormalTitle")
    var buttonNormalTitle: String,
    @OooO0OO("types")
    var types: List<String>,
    @OooO0OO("maxCountPerDay")
    var maxCountPerDay: Int = 0
)
