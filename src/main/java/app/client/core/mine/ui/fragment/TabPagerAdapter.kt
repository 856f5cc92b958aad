/*
 * Feeds a pager from two parallel lists, pairing each fragment with its title by position, and
 * records which fragment the pager last made primary. Only the current page is resumed.
 */
package app.client.core.mine.ui.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, var fragmentList: List<Fragment>, var tabList: List<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already attached.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * tabList must be at least as long as fragmentList, because titles use the same position
     * index.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position]
    }

    /** The page the pager shows now; null until the pager has set its primary item. */
    var currentFragment: Fragment? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast relies on every page object being a Fragment from getItem. It runs before
        // super, so currentFragment is already set by then.
        currentFragment = `object` as Fragment
        super.setPrimaryItem(container, position, `object`)
    }

}
