/*
 * Wraps awarded entries; with no annotation, Gson reads key datas.
 */
package com.galtelix.xmx.repository.entity

data class UnboxingAwardedList(var datas: List<UnboxingAwardedBean>)
