/*
 * Wraps a fragment as a no-argument function that returns it untyped.
 */
package app.client.core.mine.ui.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment
}
