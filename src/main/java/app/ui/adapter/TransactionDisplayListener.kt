/*
 * Firebase Realtime Database callbacks that keep the activity's adapter list in step with the
 * remote cart. Every child event edits the list in place, tells the adapter exactly which position
 * changed, and then asks the activity to recompute its totals. The tax value listener only stores
 * a number that the activity reads later. The list and the views are touched directly, because
 * Firebase delivers these callbacks on the main thread.
 */
package app.ui.adapter

import android.view.View
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pos.goe.data.model.transaction.CartItemRdb
import com.pos.goe.data.model.transaction.TaxRdb
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

/**
 * The customer display's cart lines (child events of the mirrored trx/cart node): a new line goes
 * to the front, a changed one replaces the line with its id, a removed one is taken out; the tax
 * rows are refreshed each time. As a value listener (trx/tax) it keeps the order tax.
 */
class TransactionDisplayListener(val activity: CustomerDisplayTransactionActivity) : ChildEventListener, ValueEventListener {

    /**
     * The list is read fresh on every access, so edits go into whatever list the adapter holds
     * now, not into a copy.
     */
    private val items get() = activity.adapter.items as ArrayList<CartItemRdb>

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val trx = snapshot.getValue(CartItemRdb::class.java) ?: return
        items.add(0, trx)
        activity.adapter.notifyItemInserted(0)
        CustomerDisplayTransactionActivity.refreshCartItems(activity)
        // Adding any line shows the transaction layout and hides the welcome layout.
        activity.binding.layoutTransaction.visibility = View.VISIBLE
        activity.binding.layoutWelcome.visibility = View.GONE
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        val trx = snapshot.getValue(CartItemRdb::class.java) ?: return
        // Lines are matched by their id field, not by the snapshot key. A change for an unknown id
        // only refreshes the totals.
        val index = items.indexOfFirst { it.id == trx.id }
        if (index != -1) {
            items[index] = trx
            activity.adapter.notifyItemChanged(index)
        }
        CustomerDisplayTransactionActivity.refreshCartItems(activity)
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        // A snapshot that can't be read skips the list edit but still runs the empty-cart check
        // below.
        val trx = snapshot.getValue(CartItemRdb::class.java)
        if (trx != null) {
            val index = items.indexOfFirst { it.id == trx.id }
            if (index != -1) {
                items.removeAt(index)
                activity.adapter.notifyItemRemoved(index)
            }
            CustomerDisplayTransactionActivity.refreshCartItems(activity)
        }
        // The welcome layout comes back only when the cart is empty while an order is in progress.
        if (items.isEmpty() && activity.status == "processing") {
            activity.binding.layoutTransaction.visibility = View.GONE
            activity.binding.layoutWelcome.visibility = View.VISIBLE
        }
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing or unreadable tax node leaves a rate of 0.
        activity.taxRate = snapshot.getValue(TaxRdb::class.java)?.price ?: 0f
    }

    override fun onCancelled(error: DatabaseError) {}
}
