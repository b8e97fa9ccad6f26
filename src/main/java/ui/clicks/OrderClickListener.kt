/*
 * Handles a tap on an order list row at a fixed position. The action code decides how the untyped
 * holder is cast and what the tap does.
 */
package ui.clicks

import android.content.Intent
import android.view.View
import app.adapter.PosListAdapter
import app.callback.MultiCallback
import app.orders.ItemClickCallback
import app.ui.detail.BusinessDetailFragment
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.ui.orders.detail.DetailOrderActivity

class OrderClickListener(private val viewHolder: Any?, private val position: Int, private val action: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(action){
            0 -> {
                val adapter = viewHolder as PosListAdapter

                // Action 0 forwards the position to the adapter's item callback. Any exception,
                // including a failed cast, is printed and swallowed.
                try {
                    (adapter.onItemClickCallback as ItemClickCallback).onItemClick(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Other actions expect app.orders.PosListAdapter, a different class from the
                // action-0 adapter. The order at position, which must be in range, supplies its id
                // as the "order" extra for DetailOrderActivity.
                val holder = viewHolder as app.orders.PosListAdapter
                val listener = holder.items as MultiCallback
                val order: OrderModel = holder.orders[position]
                val fragment = listener.target as BusinessDetailFragment
                val intent = Intent(fragment.requireContext(), DetailOrderActivity::class.java)
                intent.putExtra("order", order.id)
                fragment.startActivity(intent)
            }
        }

    }
}
