/*
 * No-argument callback that does nothing, for any place that needs a () -> Unit.
 */
package com.galtelix.xmx.home.ui.page

object EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
