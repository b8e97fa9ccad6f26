/*
 * Sets each tab's title from one of two CashdrawerActivity title arrays, picked by the user's
 * role.
 */
package app.cashdrawer

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity

/**
 * Titles the cash drawer tabs: a Waiter has only the drawer tab, the others the drawer and history
 * tabs (the same role rule as CashdrawerPagerAdapter).
 */
class CashdrawerTabConfigurator(private val user: UserModel, private val activity: CashdrawerActivity) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The role must equal "Waiter" exactly, and the chosen array needs an entry for every tab
        // position or the lookup throws.
        val titles = if (user.role == "Waiter") CashdrawerActivity.defaultThemeResIds else CashdrawerActivity.themeResIds
        tab.text = activity.getString(titles[position])
    }
}
