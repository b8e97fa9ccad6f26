/*
 * Forwards a click on a cart row to the adapter's item callback, passing the row's CartItem. All
 * three branches do the same thing, so the action code makes no difference to the outcome.
 */
package app.order.dialogs

import android.view.View
import app.adapter.PosListAdapter
import app.orders.ItemClickCallback
import app.printer.CartItem

class ItemClickListener(
    private val adapter: PosListAdapter,
    private val item: CartItem,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The adapter's callback is cast to ItemClickCallback on every click, so it is
                // read at tap time rather than when the listener is built.
                val action = adapter.onItemClickCallback as ItemClickCallback
                action.onItemClick(item)
            }
            1 -> {
                val action = adapter.onItemClickCallback as ItemClickCallback
                action.onItemClick(item)
            }
            else -> {
                val action = adapter.onItemClickCallback as ItemClickCallback
                action.onItemClick(item)
            }
        }

    }

}
