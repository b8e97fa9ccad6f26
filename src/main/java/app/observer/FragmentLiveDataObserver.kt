/*
 * One observer type serves two LiveData sources of BusinessFragment, chosen by kind. Kind 20
 * stores the count on the fragment and, on its first value only, starts observing extra. Any other
 * kind merges service charges into the fragment's list and refreshes the dialog adapter.
 */
package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.order.dialogs.BusinessFragment
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.SubscriptionModel

/**
 * Observers of the ongoing-order screen; kind selects the value handled. 20: the month's
 * transaction count, then the screen follows [extra] (business and subscription) for its access
 * check. 21: the business's service charges, adding the ones the order lacks to the dialog list.
 */
class FragmentLiveDataObserver(
    private val kind: Int,
    private val fragment: BusinessFragment,
    private val extra: Any?
) : Observer<Any?> {

    /**
     * Set on the first count, so later counts do not add another observer of extra.
     */
    private var following = false

    override fun onChanged(value: Any?) {
        when (kind) {
            20 -> {
                fragment.itemCount = value as Int?
                if (!following) {
                    following = true
                    (extra as LiveData<*>).observe(fragment.viewLifecycleOwner) {
                        // extra must emit Pairs whose second value is the subscription; a null
                        // pair sets the subscription to null. Observing with viewLifecycleOwner
                        // ends this when the view is destroyed.
                        fragment.subscription = (it as Pair<*, *>?)?.second as SubscriptionModel?
                    }
                }
            }
            else -> {
                // A null list returns before the dialog adapter is refreshed.
                val charges = value as List<*>? ?: return
                for (charge in charges) {
                    charge as ServiceChargeModel
                    // Merged by id: with A and B already listed, a list of B and C adds only C.
                    // Charges never leave the list here.
                    if (fragment.serviceCharges.none { it.id == charge.id }) fragment.serviceCharges.add(charge)
                }
                fragment.dialogAdapter.notifyDataSetChanged()
            }
        }
    }
}
