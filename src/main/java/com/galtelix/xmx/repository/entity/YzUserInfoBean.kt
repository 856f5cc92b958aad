/*
 * Holds a cookie key-value pair plus yz_open_id, all as non-null strings.
 */
package com.galtelix.xmx.repository.entity

data class YzUserInfoBean(var cookie_key: String, var cookie_value: String, var yz_open_id: String)
