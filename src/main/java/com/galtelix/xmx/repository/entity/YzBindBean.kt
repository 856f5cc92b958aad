/*
 * Holds a bind reply: status code, boolean data, success flag and message.
 */
package com.galtelix.xmx.repository.entity

data class YzBindBean(var code: Int, var data: Boolean, var success: Boolean, var message: String)
