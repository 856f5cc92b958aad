/*
 * No-argument callback that does nothing, behaving the same as NoOpAction and EmptyAction2.
 */
package com.galtelix.xmx.home.ui.page

object SilentNoArgAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
