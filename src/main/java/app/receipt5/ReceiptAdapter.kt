/*
 * Binds paged receipt records into list rows showing a date, a note, a labelled receipt number and
 * a signed, coloured amount. PagingDataAdapter does the diffing through the shared callback. Each
 * row's ReceiptViewHolder supplies the currency code and a route back to the adapter's context for
 * string resources. onBindViewHolder picks the label, icon, amount sign and colour from the record
 * type, and for transactions from the payment method. It then attaches a click listener carrying
 * the item, the adapter and the holder.
 */
package app.receipt5

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.receipt2.PosHelper
import app.ui.binding.ItemHeaderBinding
import ui.listener.ActionClickListener
import app.util2.formatCurrency
import com.pos.goe.R
import com.pos.goe.data.model.base.ReceiptModel
import androidx.core.content.ContextCompat as ColorResolver
import androidx.paging.PagingDataAdapter as BaseListAdapter
import ui.report.ReportDiffCallback
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The context is kept so holders can load string resources through their adapter reference.
 */
class ReceiptAdapter(val context: Context):
    BaseListAdapter<ReceiptModel, ReceiptViewHolder>(DIFF_CALLBACK){
    companion object {
        val DIFF_CALLBACK = ReportDiffCallback<ReceiptModel>(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
        val itemBinding = ItemHeaderBinding.inflateWithFrame(LayoutInflater.from(parent.getContext()), parent)
        return ReceiptViewHolder(this, itemBinding)
    }

    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        // getItem yields null for placeholders not yet loaded; such rows are left unbound and get
        // no click listener.
        val item = this.getItem(position)
        if(item != null) {
            holder.binding.subtitleView.text = item.note
            // seconds plus nanoseconds converted to epoch milliseconds
            holder.binding.titleView.text = item.createdAt?.let {
                // For example, 1,700,000,000 s and 250,000,000 ns become 1,700,000,000,250 ms; a
                // null createdAt sets null text, leaving the title empty.
                PosHelper.formatDate(it.seconds * 1000 + it.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
            }
            item.type?.let { type ->
                val viewHolder = holder
                val viewModel = item
                val itemView = holder.itemView

                // Builds the prefix, a space, then the receipt number; when receiptNumber is null,
                // the first six characters of id are used instead.
                fun receiptNumberText(prefix: String?): String {
                    val number = viewModel.receiptNumber ?: viewModel.id?.substring(0, 6)
                    return "$prefix $number"
                }

                // Types other than these three leave the value, footer and icon views untouched.
                when (type) {
                    "Refund" -> {
                        holder.binding.valueView.text = StringBuilder(receiptNumberText(viewHolder.adapter.context.getString(R.string.text_refund)))
                        // Refunds show the refund total with a leading minus in red, credits show
                        // the credit total in parentheses, and transactions show the total with a
                        // plus.
                        holder.binding.footerView.text = StringBuilder("- ${viewHolder.currency.formatCurrency(viewModel.refund?.totalPrice)}")
                        holder.binding.iconView.setImageResource(R.drawable.ic_arrow_down)
                        holder.binding.footerView.setTextColor(ColorResolver.getColor(itemView.context, R.color.red))
                    }
                    "Credit" -> {
                        holder.binding.valueView.text = StringBuilder(receiptNumberText(viewHolder.adapter.context.getString(R.string.text_credit)))
                        holder.binding.footerView.text = StringBuilder("( ${viewHolder.currency.formatCurrency(viewModel.credit?.totalPrice)} )")
                        holder.binding.iconView.setImageResource(R.drawable.ic_time)
                        holder.binding.footerView.setTextColor(ColorResolver.getColor(itemView.context, 2131099768))
                    }
                    "Transaction" -> {
                        // Cash and Card get fixed labels and icons; any other method is shown only
                        // when the payment type is "qris", with the method name itself as the
                        // label.
                        when(val method = viewModel.transaction?.payment?.method) {
                            "Cash" -> {
                                holder.binding.valueView.text = StringBuilder(receiptNumberText(viewHolder.adapter.context.getString(R.string.text_cash)))
                                holder.binding.footerView.text = StringBuilder("+ ${viewHolder.currency.formatCurrency(viewModel.transaction.totalPrice)}")
                                holder.binding.iconView.setImageResource(R.drawable.ic_money)
                                holder.binding.footerView.setTextColor(ColorResolver.getColor(itemView.context, R.color.secondary))
                            }
                            "Card" -> {
                                holder.binding.valueView.text = StringBuilder(receiptNumberText(viewHolder.adapter.context.getString(R.string.text_card)))
                                holder.binding.footerView.text = StringBuilder("+ ${viewHolder.currency.formatCurrency(viewModel.transaction.totalPrice)}")
                                holder.binding.iconView.setImageResource(R.drawable.ic_card)
                                holder.binding.footerView.setTextColor(ColorResolver.getColor(itemView.context, R.color.secondary))
                            }
                            else -> {
                                if (viewModel.transaction?.payment?.type == "qris") {
                                    holder.binding.valueView.text = StringBuilder(receiptNumberText(method))
                                    holder.binding.footerView.text = StringBuilder("+ ${viewHolder.currency.formatCurrency(viewModel.transaction.totalPrice)}")
                                    holder.binding.iconView.setImageResource(R.drawable.ic_scan)
                                    // The QRIS amount colour follows the note: "Paid" uses the
                                    // secondary colour, "Processing" uses the numeric colour
                                    // resource, and any other note uses red.
                                    holder.binding.footerView.setTextColor(ColorResolver.getColor(viewHolder.adapter.context,
                                        if (viewModel.note == "Paid")
                                            R.color.secondary
                                        else if (viewModel.note == "Processing")
                                            2131099768
                                        else
                                            R.color.red
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Every non-null item gets a click listener, whatever its type.
            holder.itemView.setOnClickListener(ActionClickListener( item, this, holder, 24))
        }
    }
}
