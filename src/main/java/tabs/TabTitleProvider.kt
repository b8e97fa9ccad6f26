/*
 * Sets each tab's text from a string resource by position. titles needs an entry for every page,
 * or the lookup throws an ArrayIndexOutOfBoundsException.
 */
package tabs

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Tab titles of a pager: tab N gets the string [titles][N] (kind 4: the subscription plan tabs). */
class TabTitleProvider(val kind: Int, val activity: Activity, val titles: IntArray) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(titles[position])
    }
}
