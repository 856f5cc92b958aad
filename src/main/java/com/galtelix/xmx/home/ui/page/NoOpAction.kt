/*
 * No-argument callback that does nothing and returns Unit explicitly.
 */
package com.galtelix.xmx.home.ui.page

object NoOpAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
