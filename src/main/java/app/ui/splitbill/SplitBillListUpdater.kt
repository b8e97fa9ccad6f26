/*
 * Each instance is a function object that takes an untyped value and does one of two things by
 * mode: it stores a cash drawer id on the host, or it rebuilds the host's bill list for its own
 * split and toggles the empty state.
 */
package app.ui.splitbill

import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.support.BilledItem
import java.util.ArrayList

class SplitBillListUpdater(private val host: SplitBillFragment, private val mode: Int): (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> {
                // A null value sets host.cashdrawerId to null.
                val model = value as CashdrawerModel?
                host.cashdrawerId = model?.id
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = (value as ArrayList<BilledItem>).filter { it.splitNo == host.splitNo }
                // Each call builds a new adapter over a mutable copy of the filtered items.
                host.billAdapter = ProductAdapter(items.toMutableList(), host.requireContext(), 0)
                with(host.binding.billItemsRecycler) {
                    adapter = host.billAdapter
                    itemDecorationCount
                }
                // refreshBill runs before updateServiceCharges, and the latter is given
                // host.subtotal as read at that point.
                host.refreshBill()
                host.updateServiceCharges(host.serviceCharges, host.subtotal)
                // An empty split shows the empty state view and hides the items container, and the
                // else branch does the reverse.
                if (items.isEmpty()) {
                    host.binding.emptyStateView.visibility = android.view.View.VISIBLE
                    host.binding.itemsContainer.visibility = android.view.View.GONE
                } else {
                    host.binding.emptyStateView.visibility = android.view.View.GONE
                    host.binding.itemsContainer.visibility = android.view.View.VISIBLE
                }
                Unit
            }
        }
    }
}
