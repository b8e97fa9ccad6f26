package ui.clicks

import android.content.Intent
import android.view.View
import app.adapter.PosListAdapter
import app.list.VariantAdapter
import app.orders.OrdersFragment
import app.orders.adapter.OrderListAdapter
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.ui.orders.detail.DetailOrderActivity

class OrderClickListener(private val viewHolder: VariantAdapter?, private val position: Int, private val action: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(action){
            0 -> {
                // Action 0 expects a PosListAdapter; other actions expect an OrderListAdapter, and
                // a wrong type throws ClassCastException.
                val adapter = viewHolder as PosListAdapter

                // Exceptions from the item callback are printed and swallowed so the click does
                // not crash the screen.
                try {
                    adapter.onItemClickCallback.onItemClick(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val holder = viewHolder as OrderListAdapter
                val listener = holder.onItemClickCallback
                // Throws if position is out of range for the current item list.
                val order: OrderModel = holder.items[position]
                val fragment = listener.fragment as OrdersFragment
                val intent = Intent(fragment.requireContext(), DetailOrderActivity::class.java)
                // Only the order id is passed; the detail screen has to look the order up again.
                intent.putExtra("order", order.id)
                fragment.startActivity(intent)
            }
        }

    }
}
