/*
 * Feeds a ViewPager2 either from a list of fragments or with four fixed customer pages. Each
 * constructor stores a mode and a source, which is the list or the customer. getItemCount and
 * createFragment branch on that mode. Modes 0, 1 and 2 page the same way and differ only in which
 * fragment manager and lifecycle host them.
 */
package app.orders

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.receipt5.ConfirmDialog
import app.receipt5.CreditReceiptFragment
import app.receipt5.ReceiptListFragment
import app.receipt5.RefundReceiptFragment
import com.pos.goe.data.model.base.Contact

class TabPagerAdapter : FragmentStateAdapter {

    // 0, 1, 2: pages come from a list of fragments; 3: four fixed tabs for a customer
    private val mode: Int
    private val source: Any?

    constructor(fragment: Fragment, items: ArrayList<Fragment>) : super(fragment.childFragmentManager, fragment.lifecycle) {
        mode = 0
        source = items
    }

    constructor(fragment: Fragment, items: List<Fragment>) : super(fragment.childFragmentManager, fragment.lifecycle) {
        mode = 2
        source = items
    }

    constructor(activity: FragmentActivity, customer: Contact?) : super(activity.supportFragmentManager, activity.lifecycle) {
        mode = 3
        source = customer
    }

    constructor(fragmentActivity: FragmentActivity, items: List<Fragment>) : super(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {
        mode = 1
        source = items
    }

    /**
     * Customer mode always has exactly four pages.
     */
    override fun getItemCount(): Int = when (mode) {
        0, 1, 2 -> (source as List<*>).size
        else -> 4
    }

    override fun createFragment(position: Int): Fragment {
        when (mode) {
            // The same fragment instance from the list is returned every time this position is
            // created.
            0, 1, 2 -> return (source as List<*>)[position] as Fragment
        }
        val fragment: Fragment? = when (position) {
            0 -> ReceiptListFragment()
            1 -> ConfirmDialog()
            2 -> RefundReceiptFragment()
            3 -> CreditReceiptFragment()
            else -> null
        }
        val bundle = Bundle()
        // Every customer page receives the customer, which may be null, under the "customer" key.
        bundle.putParcelable("customer", source as Contact?)
        fragment?.arguments = bundle
        return fragment as Fragment
    }
}
