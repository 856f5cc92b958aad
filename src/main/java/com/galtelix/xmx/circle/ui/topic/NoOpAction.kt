/*
 * A zero-argument callback that does nothing, for places requiring an action.
 */
package com.galtelix.xmx.circle.ui.topic

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
