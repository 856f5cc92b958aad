// Stands in for the app's missing isNotNull extension: whether a value is present (not null).
package com.galtelix.xmx.common.ext

fun Any?.isNotNull(): Boolean = this != null
