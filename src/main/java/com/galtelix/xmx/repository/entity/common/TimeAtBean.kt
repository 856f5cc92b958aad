/*
 * Holds a time as sec and ord, both zero by default, and formats it two ways.
 */
package com.galtelix.xmx.repository.entity.common

import java.io.Serializable

data class TimeAtBean(
    var _type: String = "",

    var ord: Int = 0,

    var sec: Long = 0,
) : Serializable {

    fun getBefore(): String {
        return "$sec,$ord"
    }

    fun getTimestamp(): Long {
        // For example, sec 2 and ord 5 give 2005.
        return sec * 1000 + ord
    }

}
