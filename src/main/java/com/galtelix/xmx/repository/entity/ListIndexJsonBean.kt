/*
 * Pairs a list of strings with an index; implements Serializable for Java serialization.
 */
package com.galtelix.xmx.repository.entity

import java.io.Serializable

data class ListIndexJsonBean(
    var list: List<String>,
    var index: Int
) : Serializable
