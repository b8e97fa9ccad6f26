/*
 * Fills the customer display's header and total from Realtime Database values, with kind choosing
 * what the value means.
 */
package display

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import app.receipt2.PosHelper
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

/**
 * Value listeners of the customer display; kind 0 shows the order's customer and table
 * (trx/customer), kind 1 the order total (trx/total_price).
 */
class DisplayCallback(private val activity: CustomerDisplayTransactionActivity, private val kind: Int) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        when (kind) {
            0 -> {
                val customer = snapshot.getValue(CustomerRdb::class.java)
                // The table name is used before the number, and missing parts are left out: Ann at
                // table 4 shows "Ann - 4", and no customer shows empty text.
                val table = customer?.tableName ?: customer?.tableNo?.toString()
                activity.binding.tvCustomer.text = listOfNotNull(customer?.name, table).joinToString(" - ")
            }
            else -> {
                // A missing total shows as zero, and both totals the activity keeps get the same
                // value.
                val total = (snapshot.getValue() as Number?)?.toFloat() ?: 0f
                activity.totalAmount = total
                activity.itemTotalAmount = total
                activity.binding.tvTotal.text = PosHelper.formatCurrency(activity.currency, total)
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {}
}
