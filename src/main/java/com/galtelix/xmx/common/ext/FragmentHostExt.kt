// Stands in for the app's missing fragment-host extensions (loadFragments, showFragment): an activity that holds
// several fragments in one container and shows one at a time.
package com.galtelix.xmx.common.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Adds [fragments] to the container [containerId]; the one at [showIndex] shows, the others are hidden. */
fun FragmentActivity.loadFragments(containerId: Int, showIndex: Int, vararg fragments: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    fragments.forEachIndexed { index, fragment ->
        transaction.add(containerId, fragment, fragment.javaClass.name + index)
        if (index != showIndex) transaction.hide(fragment)
    }
    transaction.commitNow()
}

/** Shows [fragment] and hides the other fragments of this activity. */
fun FragmentActivity.showFragment(fragment: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    supportFragmentManager.fragments.forEach { if (it !== fragment) transaction.hide(it) }
    transaction.show(fragment).commitNow()
}
