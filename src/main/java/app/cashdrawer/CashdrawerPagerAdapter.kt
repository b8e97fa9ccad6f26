/*
 * Supplies the pages of the cash-drawer screen. Page 0 shows the given record:
 * CurrentDrawerFragment when its status is true and OpenDrawerFragment when false, each receiving
 * the record as a parcelable under "cashdrawer". Page 1 is HistoryFragment.
 */
package app.cashdrawer

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import ui.cashdrawer.CurrentDrawerFragment
import ui.cashdrawer.OpenDrawerFragment
import app.cashdrawer.history.HistoryFragment

class CashdrawerPagerAdapter(activity: CashdrawerActivity, private val model: CashdrawerModel,
                             private val role:String?) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

    /**
     * Role "Waiter" gets only page 0, so HistoryFragment is never created for it; any other role,
     * including null, gets two pages.
     */
    override fun getItemCount() = when (role) {
        "Waiter" -> { 1 }
        else -> { 2 }
    }

    /**
     * A position other than 0 or 1 throws IllegalArgumentException.
     */
    override fun createFragment(position: Int): Fragment = when(position){
        0-> {
            when(model.status){
                true->CurrentDrawerFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("cashdrawer", model)
                    }
                }
                false->OpenDrawerFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("cashdrawer", model)
                    }
                }
            }
        }
        1-> HistoryFragment()
        else -> throw IllegalArgumentException("Unknown position: $position")
    }

}
