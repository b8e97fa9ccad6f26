/*
 * Updates the customer display's payment area from Realtime Database values. Both kinds write to
 * the same views, so whichever listener fires last decides what tvPaymentStatus and layoutPayment
 * show.
 */
package display

import android.view.View
import app.receipt2.PosHelper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pos.goe.R
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

/**
 * Value listeners of the customer display; kind 0 follows the order's state (trx/action:
 * "processing" while the cashier builds the order, "done" after checkout), kind 1 shows what was
 * paid (trx/checkout: cash and change, card, credit or a digital payment).
 */
class ClickListenerAdapter(private val activity: CustomerDisplayTransactionActivity, private val kind: Int) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val binding = activity.binding
        when (kind) {
            0 -> {
                // A missing value counts as processing. The value must be a string or absent,
                // since any other type makes the cast throw.
                activity.status = snapshot.getValue() as String? ?: "processing"
                if (activity.status == "done") {
                    binding.layoutPayment.visibility = View.VISIBLE
                } else {
                    // Any status but done hides the payment area and clears the text kind 1 wrote,
                    // so an old payment message does not stay on screen.
                    binding.layoutPayment.visibility = View.GONE
                    binding.tvPaymentStatus.text = ""
                }
            }
            else -> {
                if (!snapshot.exists()) return
                val cash = snapshot.child("cash")
                val digital = snapshot.child("digital_payment_name").getValue() as String?
                binding.tvPaymentStatus.text = when {
                    // The first match wins: cash, then a digital payment name, then card, then
                    // credit. The database returns numbers as Long or Double, hence the Number
                    // cast before toFloat; a missing amount passes null on.
                    cash.exists() -> activity.getString(R.string.display_paid_cash,
                        PosHelper.formatCurrency(activity.currency, (cash.child("cash").getValue() as Number?)?.toFloat()),
                        PosHelper.formatCurrency(activity.currency, (cash.child("change").getValue() as Number?)?.toFloat()))
                    digital != null -> activity.getString(R.string.display_paid_with, digital)
                    snapshot.hasChild("card") -> activity.getString(R.string.display_paid_card)
                    snapshot.hasChild("credit") -> activity.getString(R.string.display_paid_later)
                    else -> activity.getString(R.string.display_thank_you)
                }
                binding.layoutPayment.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A cancelled listen leaves the display as it was last drawn.
     */
    override fun onCancelled(error: DatabaseError) {}
}
