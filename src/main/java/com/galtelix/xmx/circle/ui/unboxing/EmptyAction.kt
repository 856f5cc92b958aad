/*
 * Stateless no-argument callback whose invoke does nothing when called.
 */
package com.galtelix.xmx.circle.ui.unboxing

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
