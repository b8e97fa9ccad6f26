/*
 * Fills a RecyclerView with digital payment transactions: updateItems swaps the whole backing list
 * and redraws, and onBindViewHolder casts each entry to DigitalPaymentTransaction, fills the row
 * binding and routes a row tap to onItemClick with that transaction.
 */
package D7

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import app.ui.binding.DigitalPaymentRowBinding
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The digital payment report's list of [DigitalPaymentTransaction] rows for the user [uid]: each
 * row shows the payment type, net amount, date and status; a tap hands the transaction to
 * [onItemClick] (DigitalPaymentResultHandler mode 1 opens its withdrawal receipt).
 */
class PaymentResult(
    val uid: String?,
    val onItemClick: (Any?) -> Any?
) : RecyclerView.Adapter<PaymentResult.RowHolder>() {

    class RowHolder(val binding: DigitalPaymentRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Typed as Any so callers can pass untyped lists, but every entry is cast to
     * DigitalPaymentTransaction when its row binds, and any other type throws ClassCastException
     * there.
     */
    val items = ArrayList<Any>()

    /** Replaces the rows with [list] and redraws the list. */
    fun updateItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        /**
         * No diff is computed, so every visible row is rebound after each update.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(DigitalPaymentRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val transaction = items[position] as DigitalPaymentTransaction
        val binding = holder.binding
        // The title falls back from description to payment type to id, and is empty when all three
        // are null.
        binding.titleText.text = transaction.description ?: transaction.typePayment ?: transaction.id.orEmpty()
        binding.amountText.text = PosHelper.formatCurrency(null, transaction.totalNetAmount)
        binding.dateText.text = transaction.createdAt?.let {
            // Formats the timestamp in the device locale as short day name, two-digit day, short
            // month, two-digit year, then 24-hour time; a null createdAt leaves the date blank.
            SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()).format(it.toDate())
        }.orEmpty()
        binding.statusText.text = transaction.status.orEmpty()
        // The closure captures the bound transaction, so the callback gets this row's object
        // rather than a position.
        binding.root.setOnClickListener { onItemClick(transaction) }
    }
}
