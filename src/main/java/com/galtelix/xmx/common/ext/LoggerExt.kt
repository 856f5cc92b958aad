// Stands in for the app's missing logger function: a debug log line through the app's Logger.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.common.util.Logger

fun logger(tag: String, vararg messages: Any?) = Logger.log(tag, *messages)
