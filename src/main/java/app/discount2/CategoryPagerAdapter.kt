/*
 * A fixed list of page fragments backs the pager: the count and each page come straight from the
 * list, and only the page in view is moved to the resumed state.
 */
package app.discount2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The pages of a category pager (CategoryFilterFragment pages of the categories). */
class CategoryPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
}
